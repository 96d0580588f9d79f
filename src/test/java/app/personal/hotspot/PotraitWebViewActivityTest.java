/*
 * Builds PotraitWebViewActivity with ad HTML in its data extra and checks four things: the page is
 * loaded, a link is handed to a VIEW intent, a link that nothing can open leaves the activity
 * open, and touching close finishes it.
 */
package app.personal.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PotraitWebViewActivityTest
{
	@Test
	public void showsAdPageOpensLinksAndCloses()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PotraitWebViewActivity.class).putExtra("data", "<a href='https://ads.example/offer'>offer</a>");
		PotraitWebViewActivity activity = Robolectric.buildActivity(PotraitWebViewActivity.class, intent).setup().get();
		WebView web = activity.findViewById(R.id.webView_intertital);

		assertEquals("<a href='https://ads.example/offer'>offer</a>", shadowOf(web).getLastLoadDataWithBaseURL().data);

		// True means the WebView does not load the link itself; the activity starts a VIEW intent
		// for it instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ads.example/offer"));
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://ads.example/offer", link.getDataString());

		// With checks on, the nohandler scheme resolves to no activity, so the start throws, and
		// the client must swallow that and still return true.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nohandler:offer"));
		assertFalse(activity.isFinishing());

		// Only ACTION_DOWN is sent, so closing must react to the touch going down, not to a click.
		activity.findViewById(R.id.closebutton).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(activity.isFinishing());
	}
}
