/*
 * Help screen: shows the help layout, runs Splash_Call_Activity's slider and ad counter when it is
 * created, and sets Ad_Manager's background and visibility flags as the activity resumes and
 * pauses.
 */
package app.personal.hotspot;

import android.app.Activity;
import android.os.Bundle;

public class Help extends Activity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		new Splash_Call_Activity().showSlider(this);
		new Splash_Call_Activity().Adcounter(this);
	}
	
	@Override
	protected void onResume() 
	{
	  	Ad_Manager.getAdInstance(this).isBackground(false);
		Ad_Manager.getAdInstance(this).showAds(true);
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
}
