/*
 * Full-screen portrait activity that shows an HTML ad, passed in the intent extra "data", in a
 * WebView, with a close button that finishes the activity. From Android versions above KitKat, the
 * WebView's link navigation is handed to outside apps through ACTION_VIEW. The optional "url"
 * extra is the click target for touch_Listener, which falls back to defaultAd_ClickUrl when the
 * extra is absent.
 */
package app.personal.hotspot;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PotraitWebViewActivity extends Activity 
{
	
	private WebView web_View;
    private String url = null;
    private String data = null;
    public String defaultAd_ClickUrl = "http://www.adhost.example";
    
	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Window features must be requested before setContentView, so the title and full-screen
		// setup has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    setContentView(R.layout.vertical_layout);
		
		Bundle extras=getIntent().getExtras();
		// Without extras, nothing is loaded and the close button gets no listener.
		if (extras!=null) 
		{
			url = extras.getString("url");
            data = extras.getString("data");
            WebView web_View = (WebView)findViewById(R.id.webView_intertital);
            web_View.loadDataWithBaseURL(null,data, "text/html","UTF-8",null);
            configure_interstitalWebViews(web_View);
            
            Button close=(Button) findViewById(R.id.closebutton);
            close.setOnTouchListener(closeListener);
			
		}
		
	}
	
	@SuppressLint("NewApi") 
	private void configure_interstitalWebViews(WebView webView)
	{
		WebSettings web_Settings = webView.getSettings();
		web_Settings.setSupportZoom(false);
		web_Settings.setJavaScriptEnabled(true);
	    web_Settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The client is installed only above KitKat (API 19); on API 19 and below no custom client
		// is set.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
		{
			webView.setWebViewClient(new WViewClient());
				
		}

		webView.setBackgroundColor(Color.TRANSPARENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	     {
		   // setLayerType exists from Honeycomb (API 11), so software layering is applied only
		   // there and later.
		   webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		 }

	}

	private class WViewClient extends WebViewClient
	{
        /**
         * Every link is sent to an outside app, and returning true stops the WebView from loading
         * it. When no app can handle the URL, the error is printed and nothing else happens.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
           Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
           try
           {
              startActivity(intent);
           }
           catch (ActivityNotFoundException e)
           {
              e.printStackTrace();
           }
           return true;
        }
	}

	  public OnTouchListener touch_Listener = new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Only ACTION_DOWN does anything: it opens the ad link and finishes. Returning
				// true consumes every event, including moves and ups.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: 
					try 
					{
						String _url = (url != null ? url : defaultAd_ClickUrl);
						final Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(_url));
						
						startActivity(intent);
						finish();
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}

					break;

				}
				return true;
			}
		};
		
		
	public OnTouchListener closeListener=new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Finishes on the first touch event of any kind, which is usually the down, before
				// the button's own handling runs.
				finish();
				return v.onTouchEvent(event);
				
				
			}
		};

}
