package com.obletec.bplusc.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置：init时从SharedPreferences读取一次，通过静态成员读写，save时保存
 */
public class AppSettings
{
	private static final String PREFS_NAME = "app_settings";

	private static final String KEY_STORAGE_LOCATION = "storage_location";

	private static final String KEY_DEVICE_ID = "device_id";

	private static final String KEY_USER_ID = "user_id";

	private static AppSettings instance = null;

	private final Context context;

	private final SharedPreferences prefs;

	private static String storageLocation = "";

	private static String deviceId = "";

	private static String userId = "";

	private AppSettings(Context context)
	{
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Null until init has loaded the settings.
	 */
	public static AppSettings getInstance()
	{
		return instance;
	}

	/**
	 * Loads the stored values once per application context; a repeat call keeps unsaved changes.
	 */
	public static synchronized void init(Context context)
	{
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance != null && instance.context == appContext)
		{
			return;
		}
		instance = new AppSettings(appContext);
		SharedPreferences p = instance.prefs;
		storageLocation = p.getString(KEY_STORAGE_LOCATION, "");
		deviceId = p.getString(KEY_DEVICE_ID, "");
		userId = p.getString(KEY_USER_ID, "");
	}

	public static synchronized void save()
	{
		if (instance == null)
		{
			return;
		}
		instance.prefs.edit()
				.putString(KEY_STORAGE_LOCATION, storageLocation)
				.putString(KEY_DEVICE_ID, deviceId)
				.putString(KEY_USER_ID, userId)
				.commit();
	}

	public static String getStorageLocation()
	{
		return storageLocation;
	}

	public static void setStorageLocation(String location)
	{
		storageLocation = location;
	}

	public static String getDeviceId()
	{
		return deviceId;
	}

	public static void setDeviceId(String id)
	{
		deviceId = id;
	}

	public static String getUserId()
	{
		return userId;
	}
}
