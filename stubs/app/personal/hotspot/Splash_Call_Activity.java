package app.personal.hotspot;

import android.app.Activity;
import android.content.Context;

/** Stands in for the ad service's Splash_Call_Activity; ads are not rebuilt here. */
public class Splash_Call_Activity
{
	public static final String AD_USERAGENT = "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 Mobile Safari/537.36";

	/** The ad service counts screens here; the stand-in does nothing. */
	public void Adcounter(Context context)
	{
	}

	/** The ad service shows its slider here; the stand-in does nothing. */
	public void showSlider(Activity activity)
	{
	}
}
