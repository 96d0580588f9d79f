/*
 * Wraps a WifiManager so that its hotspot methods, which it exposes only by reflection, can be
 * queried and switched. getApControl looks up all three Method objects once, in the private
 * constructor, and gives null if any of them is missing. Each instance method then invokes its
 * cached Method on the same manager and turns an exception into false or null instead of throwing
 * it.
 */
package app.personal.hotspot;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

// WifiManager's hotspot methods are hidden, so they are reached through reflection.
public class WifiApControl
{
	private final WifiManager manager;
	private final Method isWifiApEnabled, getWifiApConfiguration, setWifiApEnabled;

	private WifiApControl(WifiManager manager) throws NoSuchMethodException
	{
		this.manager = manager;
		// The lookups use the manager's runtime class, so a subclass that declares these methods
		// publicly is found as well.
		Class<?> type = manager.getClass();
		isWifiApEnabled = type.getMethod("isWifiApEnabled");
		getWifiApConfiguration = type.getMethod("getWifiApConfiguration");
		setWifiApEnabled = type.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
	}

	/**
	 * This looks only at the WifiManager class itself, not at the runtime class getApControl
	 * inspects, and only for isWifiApEnabled. True here therefore does not promise that
	 * getApControl returns non-null.
	 */
	public static boolean isApSupported()
	{
		try
		{
			WifiManager.class.getMethod("isWifiApEnabled");
			return true;
		}
		catch (NoSuchMethodException e)
		{
			return false;
		}
	}

	public static WifiApControl getApControl(WifiManager manager)
	{
		try
		{
			return new WifiApControl(manager);
		}
		catch (NoSuchMethodException e)
		{
			return null;
		}
	}

	public boolean isWifiApEnabled()
	{
		try
		{
			return (Boolean) isWifiApEnabled.invoke(manager);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public WifiConfiguration getWifiApConfiguration()
	{
		try
		{
			return (WifiConfiguration) getWifiApConfiguration.invoke(manager);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled)
	{
		try
		{
			return (Boolean) setWifiApEnabled.invoke(manager, config, enabled);
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
