/*
 * Drives MainActivity under Robolectric through the user's actions and checks the images, dialogs,
 * preferences and started intents. AsyncTask background work runs inline, but results posted to
 * the main looper wait until idle() drains it, so tests call idle() before they check those
 * results. start() registers HotspotWifiManager as the Wi-Fi service, so the hotspot can be
 * switched and read back; launch() alone keeps the platform's service. The ad test serves a page
 * and passes its address through the ad.url system property.
 */
package app.personal.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * JUnit makes a new instance of this class for each test, so this field is read again for
	 * every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private HotspotWifiManager hotspot;

	@Before
	public void runTasksAtOnce()
	{
		// Replaces AsyncTask's executor so that doInBackground runs at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Starts the app as Android does: the package's launch intent, with the hotspot stand-in as the Wi-Fi service. */
	private MainActivity start() throws Exception
	{
		// A new manager is made for each start, and keeping it in a field lets tests read the
		// hotspot state that the app set.
		hotspot = new HotspotWifiManager(app);
		shadowOf(app).setSystemService(Context.WIFI_SERVICE, hotspot);
		return launch();
	}

	private MainActivity launch() throws Exception
	{
		// The activity is found through the manifest's launcher entry, so a launcher that is not
		// MainActivity fails the cast. setup() then takes it through create, start and resume.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return (MainActivity) Robolectric.buildActivity(type, launch).setup().get();
	}

	private static int shown(Activity activity, int id)
	{
		// Gives the drawable resource id the image was created from, so it can be compared with
		// R.drawable values.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void touch(View view, int action)
	{
		// The touch lands at (1, 1), inside the view, with both down time and event time set to 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the dialog so that a test can click it again or check isShowing.
	 */
	private static Dialog click(Dialog dialog, int id)
	{
		dialog.findViewById(id).performClick();
		return dialog;
	}

	@Test
	public void startShowsHotspotStateAndPrivacyPolicy() throws Exception
	{
		MainActivity activity = start();

		// HotspotWifiManager starts disabled, so the off image shows, and the privacy dialog opens
		// because nothing has been accepted yet.
		assertEquals(R.drawable.offbutton, shown(activity, R.id.hotspot));
		assertEquals(R.drawable.usb_tethring, shown(activity, R.id.usbtether));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.privacyweb) != null);
	}

	@Test
	public void withoutHotspotControlStartShowsOffAndAlert() throws Exception
	{
		// With the platform's own Wi-Fi service the app must still start, show the off image and
		// raise the alert.
		MainActivity activity = launch();

		assertEquals(R.drawable.offbutton, shown(activity, R.id.hotspot));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Sorry, we can't turn on your hotspot"));
	}

	@Test
	public void hotspotImageTurnsHotspotOnAndOff() throws Exception
	{
		MainActivity activity = start();
		View image = activity.findViewById(R.id.hotspot);

		image.performClick();
		// The progress dialog is up straight after the click, while dismissing it and swapping the
		// image wait for the main looper.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		idle();
		assertFalse(progress.isShowing());
		assertTrue(hotspot.isWifiApEnabled());
		assertEquals(R.drawable.onbutton, shown(activity, R.id.hotspot));

		image.performClick();
		idle();
		assertFalse(hotspot.isWifiApEnabled());
		assertEquals(R.drawable.offbutton, shown(activity, R.id.hotspot));
	}

	/**
	 * Shared by two tests: touch down swaps in the pressed image, touch up restores it, and the
	 * tether settings screen starts only after the looper idles.
	 */
	private void opensTetherSettings(int id, int pressed, int normal) throws Exception
	{
		MainActivity activity = start();
		View view = activity.findViewById(id);

		touch(view, MotionEvent.ACTION_DOWN);
		assertEquals(pressed, shown(activity, id));
		touch(view, MotionEvent.ACTION_UP);
		assertEquals(normal, shown(activity, id));
		idle();
		assertEquals("com.android.settings.TetherSettings", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void usbTetheringOpensTetherSettings() throws Exception
	{
		opensTetherSettings(R.id.usbtether, R.drawable.usb_tethring_on_click, R.drawable.usb_tethring);
	}

	@Test
	public void hotspotSettingsOpensTetherSettings() throws Exception
	{
		opensTetherSettings(R.id.hotsetting, R.drawable.setting_button_on_click, R.drawable.setting_button);
	}

	@Test
	public void tetherSettingsThatCannotStartShowAlert() throws Exception
	{
		MainActivity activity = start();
		// With checks on, starting an activity that no installed app resolves throws, which the
		// app must turn into an alert.
		shadowOf(app).checkActivities(true);

		activity.findViewById(R.id.usbtether).performClick();
		idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Sorry here we can't"));
	}

	@Test
	public void shareSendsStoreLink() throws Exception
	{
		start().findViewById(R.id.l_share).performClick();

		// The share action starts a chooser that wraps the ACTION_SEND intent, so the text is read
		// from the wrapped intent.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=app.personal.hotspot"));
	}

	@Test
	public void helpOpensHelpScreen() throws Exception
	{
		start().findViewById(R.id.l_help).performClick();

		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Help.class.getName(), intent.getComponent().getClassName());
		// The help screen is built from the intent the app started, and its content view's first
		// child is expected to be the text.
		Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
		TextView text = (TextView) help.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
		assertTrue(text.getText().toString().contains("USB"));
	}

	@Test
	public void privacyPolicyIsAcceptedOnceAndReopensWithBack() throws Exception
	{
		MainActivity activity = start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = dialog.findViewById(R.id.privacyweb);
		// Checks that the asset exists and is the policy, since the WebView below only records the
		// URL it was given.
		try (InputStream asset = app.getAssets().open("privacypolicy.html"))
		{
			assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy Policy"));
		}
		assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("Accept", ((Button) dialog.findViewById(R.id.privacyaccept)).getText().toString());

		// Accepting dismisses the dialog and stores accepted=true in the privacypolicy
		// preferences.
		assertFalse(click(dialog, R.id.privacyaccept).isShowing());
		assertTrue(app.getSharedPreferences("privacypolicy", Context.MODE_PRIVATE).getBoolean("accepted", false));

		// Reopening after acceptance shows the same layout with its button labelled Back.
		activity.findViewById(R.id.privacyframe).performClick();
		assertEquals("Back", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.privacyaccept)).getText().toString());
	}

	@Test
	public void backShowsExitDialog() throws Exception
	{
		MainActivity activity = start();

		// The exit button only dismisses the dialog; the activity keeps running.
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to exit this application ?", ((TextView) dialog.findViewById(R.id.body)).getText().toString());
		assertFalse(click(dialog, R.id.exit).isShowing());

		// Rate us opens the store page but leaves both the dialog and the activity open, so the
		// same dialog can be clicked again.
		activity.onBackPressed();
		dialog = click(ShadowDialog.getLatestDialog(), R.id.rateus);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=app.personal.hotspot", store.getDataString());
		assertFalse(activity.isFinishing());

		// In this dialog it is the button with id exit_cancel that finishes the activity.
		click(dialog, R.id.exit_cancel);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void acceptedPrivacyPolicyStartsSelfServedInterstitial() throws Exception
	{
		// Serves one fixed page on every path, so any address on this port gives the ad HTML.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange ->
		{
			byte[] page = "<p>the ad</p>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		// Ad_Manager reads this property to find the interstitial page.
		System.setProperty("ad.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ad");
		try
		{
			start();
			// No ad starts before the privacy policy is accepted.
			assertNull(shadowOf(app).getNextStartedActivity());

			click(ShadowDialog.getLatestDialog(), R.id.privacyaccept);
			// The fetched page comes back through the main looper and is then passed whole in the
			// data extra.
			idle();
			Intent ad = shadowOf(app).getNextStartedActivity();
			assertEquals(PotraitWebViewActivity.class.getName(), ad.getComponent().getClassName());
			assertEquals("<p>the ad</p>", ad.getStringExtra("data"));
		}
		finally
		{
			// The property is cleared so that later tests load no ad, even if an assertion failed.
			System.clearProperty("ad.url");
			server.stop(0);
		}
	}
}
