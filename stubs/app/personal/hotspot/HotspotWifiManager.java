package app.personal.hotspot;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

/**
 * Stand-in for the phone's Wi-Fi hotspot, a device: Android 8 and later have no
 * setWifiApEnabled, so this WifiManager keeps the hotspot state itself.
 */
public class HotspotWifiManager extends WifiManager
{
	private boolean apEnabled;
	private final WifiConfiguration configuration = new WifiConfiguration();

	public HotspotWifiManager(Context context)
	{
		super(context, new IWifiManager.Default(), Looper.getMainLooper());
	}

	public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled)
	{
		apEnabled = enabled;
		return true;
	}

	@Override
	public boolean isWifiApEnabled()
	{
		return apEnabled;
	}

	@Override
	public WifiConfiguration getWifiApConfiguration()
	{
		return configuration;
	}
}
