/*
 * Main screen that turns the Wi-Fi hotspot on and off, opens the system tethering settings, shares
 * the store link, and shows help and a privacy-policy dialog. Each button click creates a workToDo
 * task whose code (0 hotspot, 1 USB tether, 2 hotspot settings) picks the progress text, the
 * background work and the follow-up on the UI thread. Hotspot state is read through WifiApControl
 * and changed by a reflective call to WifiManager's setWifiApEnabled. A stored privacy-acceptance
 * flag decides whether ads start at once or only after the dialog is accepted, and the lifecycle
 * methods tell Ad_Manager whether the screen is in front.
 */
package app.personal.hotspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings({ "deprecation", "unused" })
public class MainActivity extends Activity implements OnTouchListener
{
  // These views are kept as fields because onTouch swaps their images and CheckStatusOfHotSpot
  // updates the wifi button.
  private ImageView hotsetting,usb,wifi;
  
  @Override
   protected void onCreate(Bundle savedInstanceState) 
   {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_main);
         
         wifi      = (ImageView) findViewById(R.id.hotspot);
         usb       = (ImageView) findViewById(R.id.usbtether);
         ImageView share  =(ImageView) findViewById(R.id.l_share);
         ImageView help=(ImageView) findViewById(R.id.l_help);
         hotsetting = (ImageView) findViewById(R.id.hotsetting);
         
         usb.setImageDrawable(getResources().getDrawable(R.drawable.usb_tethring));
         usb.setOnTouchListener(this);
         hotsetting.setOnTouchListener(this);
         
         // Must run after wifi is assigned, since it sets that view's on or off image.
         CheckStatusOfHotSpot();
         
         
         
         usb.setOnClickListener(new OnClickListener() 
         {
			
			@Override
			public void onClick(View arg0)
			{   

				 workToDo work = new workToDo(1,false);
				 work.execute();				

			}
		});
         
         // The current state picks the direction. An enabled hotspot gets a task with status
         // false, which turns it off; otherwise status is true, and a null control also takes this
         // turn-on path.
         wifi.setOnClickListener(new OnClickListener() 
         {
			
			@Override
			public void onClick(View v)
			{	 
				 
				 WifiManager wifim = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				 WifiApControl apControl = WifiApControl.getApControl(wifim);
				 
				 if(apControl!=null && apControl.isWifiApEnabled())
				 {
					 workToDo work = new workToDo(0,false);
					 work.execute();
				 }
				 
				 else
				 {
					 workToDo work = new workToDo(0,true);
					 work.execute();
				 }
			}
		});
         
     
         hotsetting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				 workToDo work = new workToDo(2,false);
				 work.execute();			
			}
		});
         
         share.setOnClickListener(new OnClickListener() 
         {
			
			@Override
			public void onClick(View arg0) 
			{
				 
             String data = "https://play.google.com/store/apps/details?id=app.personal.hotspot";
				 Intent intent = new Intent(Intent.ACTION_SEND);
		         intent.setType("text/plain");
		         intent.putExtra(Intent.EXTRA_TEXT,"Hey checkout 'Personal Hotspot' from here \n"+data);
		         startActivity(Intent.createChooser(intent,"Select"));
				
			}
		});
         
         help.setOnClickListener(new OnClickListener()
         {
			 
			@Override
			public void onClick(View v) 
			{
				Intent in=new Intent(MainActivity.this,Help.class);
				startActivity(in);				
			}
			});
         

  FrameLayout privacyFrame = (FrameLayout) findViewById(R.id.privacyframe);
  privacyFrame.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				showPrivacyDialog();
				
				
			}
		});
  
 // On first launch the preference is absent, so the dialog shows and ads start only when its
 // button is pressed. Once the policy has been accepted, ads start here directly.
 if (!isPrivacyChecked()) 
 {
		 	
			 showPrivacyDialog();
			 
 }
		 else
		 {
			 Ad_Manager.getAdInstance(MainActivity.this).start_Ads();
		 }
 
 Ad_Manager.getAdInstance(this).loadSelfIntertital(false);
    }
   
  
 // Sets the wifi button image from the live hotspot state and warns when the hotspot can't be
 // controlled. An unsupported device and a null control both show an alert, and a null control
 // also forces the off image.
 private void CheckStatusOfHotSpot() 
 {
	
	 WifiManager wifim = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	 WifiApControl apControl = WifiApControl.getApControl(wifim);
	 
	 if(!WifiApControl.isApSupported())
	 {
		 showAlertDialog("Sorry here we can't turn on your hotspot "+"may be your device does not support "
					+ "Hotspot or due to some unknown device configuration.");
	 }
	 
	 
	 else
	 {
       if(apControl!=null)
       {
		 if(apControl.isWifiApEnabled())
		 {
			 wifi.setImageDrawable(getResources().getDrawable(R.drawable.onbutton));
		 }
		 else
		 {
		 
	     wifi.setImageDrawable(getResources().getDrawable(R.drawable.offbutton));
	
	    }
      }
    
     else
     {
	 wifi.setImageDrawable(getResources().getDrawable(R.drawable.offbutton));
	 
	 showAlertDialog("Sorry, we can't turn on your hotspot "+"may be your device does not support "
			+ "Hotspot or due to some unknown device configuration.");
    
     }
   }
}
 
  // Enables or disables the hotspot with its current configuration and returns the result of that
  // call, or false when no control object is available.
  private boolean turnOnOffHotSpot(boolean state) 
  {
	  WifiManager wifim = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	  WifiApControl apControl = WifiApControl.getApControl(wifim);
	  
	  if(apControl!=null)
		return apControl.setWifiApEnabled(apControl.getWifiApConfiguration(), state);
	  
	else 
		return false;
	  
}

// The background flag is cleared and the ad counter runs before showAdsNow is called; onPause sets
// the two flags the other way round.
@Override
protected void onResume() 
{
  	Ad_Manager.getAdInstance(this).isBackground(false);
	Ad_Manager.getAdInstance(this).showAds(true);
	new Splash_Call_Activity().Adcounter(this);
	Ad_Manager.getAdInstance(this).showAdsNow();
	
	super.onResume();
}
  
@Override
protected void onPause() 
{
	Ad_Manager.getAdInstance(this).isBackground(true);
	Ad_Manager.getAdInstance(this).showAds(false);
	
	super.onPause();
}  


// Stops ads when the activity is destroyed, balancing the start_Ads call made on creation or when
// the privacy policy is accepted.
@Override
protected void onDestroy() 
{
	Ad_Manager.getAdInstance(MainActivity.this).stopAdsNow();
	
	super.onDestroy();
}
	  
private void showAlertDialog(final String msg)
{
	final AlertDialog alertDialog=new AlertDialog.Builder(MainActivity.this).create();
	alertDialog.setTitle("Alert Dialog");
	alertDialog.setMessage(msg);
	alertDialog.setButton("OK",new DialogInterface.OnClickListener() 
	{
		public void onClick(DialogInterface dialog,int which) 
		{
		alertDialog.dismiss();
		}
	});
	alertDialog.show();
}

// Back opens a confirmation dialog instead of leaving at once. The button found by R.id.exit only
// closes the dialog, while the one found by R.id.exit_cancel finishes the activity.
@Override
public void onBackPressed() 
{
	final Dialog dialog=new Dialog(MainActivity.this,R.style.customDialog);
	  dialog.setContentView(R.layout.exitdialog);
	  TextView body=(TextView) dialog.findViewById(R.id.body);
	  body.setText("Are you sure you want to exit this application ?");
			
	  Button no=(Button) dialog.findViewById(R.id.exit);
	  no.setOnClickListener(new OnClickListener(){
		 
		        @Override
		        public void onClick(View v)
		        {
			     dialog.dismiss();					
			}
			});

		Button rateUs=(Button) dialog.findViewById(R.id.rateus);
		rateUs.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Intent in=new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse("https://play.google.com/store/apps/details?id=app.personal.hotspot"));
				startActivity(in);
				
			}
		});
		Button yes=(Button) dialog.findViewById(R.id.exit_cancel);
		yes.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				// finish comes before dismiss, but the dialog still closes because dismiss runs in
				// the same click.
				finish();
				dialog.dismiss();
			}
		});
		dialog.show();
}

// setWifiApEnabled is a hidden WifiManager method, so it is reached through reflection.
public void callByMethod(boolean status)
{
	  WifiConfiguration wifi_configuration = null;
	  WifiManager wifi_manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	  // Station Wi-Fi is switched off in both branches, before the hotspot call is made.
	  wifi_manager.setWifiEnabled(false);

	if (status) 
	{
		try 
		{
			// The method is looked up by its exact parameter types, so a WifiManager without that
			// signature throws NoSuchMethodException. That exception is only printed, and the task
			// then just waits and rechecks the state.
			Method method = wifi_manager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			method.invoke(wifi_manager, wifi_configuration, true);
		}
		
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}

	}
	
	else
	{
		try 
		{
			Method method = wifi_manager.getClass().getMethod("setWifiApEnabled",WifiConfiguration.class, boolean.class);
			method.invoke(wifi_manager, wifi_configuration, false);
		} 
		
		
		catch (NoSuchMethodException e) 
		{
			e.printStackTrace();
		} 
		
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} 
		
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} 
		
		catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		}
		
}

 }

// Swaps the pressed and normal images on down and up for the two buttons registered for touch. The
// event is then passed to the view's own onTouchEvent so its click listener still fires.
@Override
public boolean onTouch(View v, MotionEvent event) 
{

	if(v.getId()==R.id.usbtether)
	{
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			usb.setImageDrawable(getResources().getDrawable(R.drawable.usb_tethring_on_click));
		}
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			usb.setImageDrawable(getResources().getDrawable(R.drawable.usb_tethring));
		}
	}	
	
	
	else if(v.getId()==R.id.hotsetting)
	{
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			hotsetting.setImageDrawable(getResources().getDrawable(R.drawable.setting_button_on_click));
		}
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			hotsetting.setImageDrawable(getResources().getDrawable(R.drawable.setting_button));
		}
	}	
	
	
	return v.onTouchEvent(event);
}






// Background task shared by the buttons. The constructor shows a progress dialog at once on the UI
// thread, doInBackground does the work or a fixed wait, and onPostExecute closes the dialog and
// then refreshes the state or opens settings. An AsyncTask can execute only once, so every click
// builds a new one.
public class workToDo extends AsyncTask<Void, Void, Void>
{
private int task;
boolean status;
ProgressDialog dialog;
boolean res;
 
	public workToDo(int task,boolean status)
	{
		this.task=task;
		this.status = status;
		
		 // For codes 1 and 2, the message shown does not depend on status.
		 switch (task)
		 {
		case 0:
			if(status)
			{
				dialog = ProgressDialog.show(MainActivity.this,"Processing...", "turning on hotspot");
		    }
			else
			{
				dialog = ProgressDialog.show(MainActivity.this,"Processing...", "turning off hotspot");
			}
			break;
		 
		case 1:
			if(status)
			{
				dialog = ProgressDialog.show(MainActivity.this, "Processing...","usb tethering");
			}
			else
			{
				dialog = ProgressDialog.show(MainActivity.this, "Processing...","usb tethering");
			}
			break;
			
		case 2:
			if(status)
			{
				dialog = ProgressDialog.show(MainActivity.this,"Processing...", "Please wait");
			}
			else 
			{
				dialog = ProgressDialog.show(MainActivity.this,"Processing...", "Please wait");
			}

			break;

		default:
			break;
		}
 }
  
 @Override
 protected Void doInBackground(Void... params) 
 {
	 
  // Code 0 toggles the hotspot and then waits 3000 ms before onPostExecute reads the state back
  // with CheckStatusOfHotSpot. Codes 1 and 2 only wait 1000 ms before the settings screen opens.
  switch (task)
  {
	 case 0:
		try
		{	
			callByMethod(status);
			Thread.sleep(3000);
		} 
		catch (InterruptedException e) 
		{
			res = false;
		}
			break;
	case 1:
		try 
		{
			Thread.sleep(1000);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		break;
		
	case 2:
		try 
		{
			Thread.sleep(1000);
		} 
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		break;

	default:
		break;
	}

	return null;
}

 @Override
 protected void onPostExecute(Void result) 
 {
	super.onPostExecute(result);
	
	// The dialog is closed first, so it does not stay over the settings screen or the alert.
	dialog.dismiss();

	switch (task)
	{
	case 0:
		try 
		{
			CheckStatusOfHotSpot();
		}
		catch (Exception e) 
		{
			e.getMessage();
		}
		break;
		
	case 1:
		try 
		{
			// Targets the Settings app's tethering screen by explicit class name. If that activity
			// does not exist, startActivity throws and the alert is shown instead.
			Intent tetherSettings = new Intent();
			tetherSettings.setClassName("com.android.settings","com.android.settings.TetherSettings");
			startActivity(tetherSettings);
		}
		catch (Exception e)
		{
			showAlertDialog("Sorry here we can't turn on your hotspot "
					+ "may be your device does not support "
					+ "Hotspot or due to some unknown device configuration.");
		}
	 break;
		
	// Follows the same path as code 1: both open the tethering settings screen.
	case 2:
		try 
		{
			Intent tetherSettings = new Intent();
			tetherSettings.setClassName("com.android.settings","com.android.settings.TetherSettings");
			startActivity(tetherSettings);
		}
		catch (Exception e) 
		{
			showAlertDialog("Sorry here we can't turn on your hotspot "
					+ "may be your device does not support "
					+ "Hotspot or due to some unknown device configuration.");
		}
		break;
	default:
		break;
	}
	
	}
}


// Builds a dialog that can't be cancelled, showing the bundled privacy policy in a WebView. Its
// button records acceptance and starts ads, and any dismissal calls onResume so the ad flags are
// applied again.
private void showPrivacyDialog() 
{
	final Dialog dialog=new Dialog(MainActivity.this);
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	dialog.setContentView(R.layout.privacy_dialog);
	
	dialog.setCanceledOnTouchOutside(false);
	dialog.setCancelable(false);
	
	WebView privacyWeb=(WebView) dialog.findViewById(R.id.privacyweb);
	final String privacyurl="file:///android_asset/privacypolicy.html";
	privacyWeb.loadUrl(privacyurl);
	
	final ScrollView sv = (ScrollView)dialog.findViewById(R.id.privacy_scroll);
	Handler handler=new Handler();
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			sv.smoothScrollTo(0, sv.getTop()+20);
			
		}
	};
	// After 1000 ms, the scroll view smooth-scrolls to y equal to its top plus 20 pixels.
	handler.postDelayed(runnable,1000);
	final Button acceptButton=(Button) dialog.findViewById(R.id.privacyaccept);
    // Once the policy has been accepted, the dialog can only be opened again from the privacy
    // frame, so the button reads Back; pressing it still starts ads and stores acceptance again.
    if (isPrivacyChecked()) 
	{
		acceptButton.setText("Back");
	}
	acceptButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			Ad_Manager.getAdInstance(MainActivity.this).start_Ads();
			setPrivacyChecked();
			dialog.dismiss();
		}
	});
	dialog.setOnDismissListener(new OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog)
		{
			onResume();
		}
	});
	// Back is consumed on both down and up, so it never dismisses the dialog; only the up event
	// opens the exit confirmation.
	dialog.setOnKeyListener(new OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event)
		{
			boolean handle=false;
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				if (event.getAction()==KeyEvent.ACTION_UP)
				{
					onBackPressed();
					
				}
				handle=true;
			}
			return handle;
		}
	});
	WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
	lp.copyFrom(dialog.getWindow().getAttributes());
	lp.width=android.view.ViewGroup.LayoutParams.MATCH_PARENT;
	// The height is 35% of the display: for example, 1920 px gives (int)(1920*0.35) = 672 px. The
	// attributes are set between the two show calls.
	lp.height=(int) (getWindowManager().getDefaultDisplay().getHeight()*0.35f);
	dialog.show();
	dialog.getWindow().setAttributes(lp);
	dialog.show();
	
}

// Reads the acceptance flag and, on the first read, writes false so the key exists from then on.
// Returns false until setPrivacyChecked stores true.
private boolean isPrivacyChecked() 
{
	boolean ret=false;
	String ACCEPTED="accepted";
	SharedPreferences sp=getSharedPreferences("privacypolicy",MODE_PRIVATE);
	if (sp.contains(ACCEPTED)) 
	{
		ret=sp.getBoolean(ACCEPTED, false);
	}else {
		Editor edit = sp.edit();
		edit.putBoolean(ACCEPTED, false);
		edit.commit();
	}
	return ret;
}
// Uses the same preference file and key as isPrivacyChecked; commit writes synchronously, before
// the dialog is dismissed.
private void setPrivacyChecked() 
{
	String ACCEPTED="accepted";
	SharedPreferences sp=getSharedPreferences("privacypolicy",MODE_PRIVATE);
	Editor edit = sp.edit();
	edit.putBoolean(ACCEPTED, true);
	edit.commit();
}
}
