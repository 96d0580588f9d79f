/*
 * Fetches the page at ad.url in an AsyncTask, then opens it in PotraitWebViewActivity only when
 * started, shown, not in the background, and different from the last page shown.
 */
package app.personal.hotspot;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Stands in for the ad service's Ad_Manager; ads are not rebuilt here. It loads the
 * self-served interstitial from the address in the system property ad.url with the
 * app's ConnectionHandler and shows it in PotraitWebViewActivity.
 */
@SuppressWarnings("deprecation")
public class Ad_Manager
{
	private static Ad_Manager instance;
	private final Context context;
	private boolean started, shown, background;
	private String page, shownPage;

	private Ad_Manager(Context context)
	{
		this.context = context;
	}

	public static Ad_Manager getAdInstance(Context context)
	{
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
		{
			instance = new Ad_Manager(app);
		}
		return instance;
	}

	public void start_Ads()
	{
		started = true;
	}

	public void stopAdsNow()
	{
		started = false;
	}

	public void isBackground(boolean background)
	{
		this.background = background;
	}

	public void showAds(boolean shown)
	{
		this.shown = shown;
	}

	public void loadSelfIntertital(final boolean showNow)
	{
		final String url = System.getProperty("ad.url");
		if (url == null)
		{
			return;
		}
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params)
			{
				return ConnectionHandler.getAppDataFrmUrl(url);
			}

			@Override
			protected void onPostExecute(String result)
			{
				page = result;
				if (showNow)
				{
					showAdsNow();
				}
			}
		}.execute();
	}

	public void showAdsNow()
	{
		if (started && shown && !background && page != null && !page.equals(shownPage))
		{
			shownPage = page;
			Intent intent = new Intent(context, PotraitWebViewActivity.class);
			intent.putExtra("data", page);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
