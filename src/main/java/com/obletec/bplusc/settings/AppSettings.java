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

	private static final String KEY_EYE_PROTECTION = "eye_protection";

	private static final String KEY_BRIGHTNESS = "brightness";

	private static final String KEY_SYSTEM_BRIGHTNESS_MODE = "system_brightness_mode";

	private static final String KEY_FIRST_IN_READER = "first_in_reader";

	private static final String KEY_LOGIN_TYPE = "login_type";

	private static final String KEY_SERVER_URL = "server_url";

	private static final String KEY_UPDATE_VERSION = "update_version";

	private static final String KEY_UPDATE_URL = "update_url";

	private static final String KEY_UPDATE_NOTE = "update_note";

	/** The reading platform's address; runs and tests point it at the loopback stand-in. */
	private static final String DEFAULT_SERVER_URL = "http://wap.reader.example/portalapi";

	private static AppSettings instance = null;

	private final Context context;

	private final SharedPreferences prefs;

	private static String storageLocation = "";

	private static String deviceId = "";

	private static String userId = "";

	private static boolean eyeProtection = false;

	/** The reader's window brightness, 0-255. */
	private static int brightness = 150;

	/** The screen follows the system's (automatic) brightness rather than the reader's level. */
	private static boolean systemBrightnessMode = false;

	/** The reader has not been opened yet (its first-use hints are due). */
	private static boolean firstInReader = true;

	private static int loginType;

	private static String serverUrl = DEFAULT_SERVER_URL;

	private static String updateVersion = "";

	private static String updateUrl = "";

	private static String updateNote = "";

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
		eyeProtection = p.getBoolean(KEY_EYE_PROTECTION, false);
		brightness = p.getInt(KEY_BRIGHTNESS, 150);
		systemBrightnessMode = p.getBoolean(KEY_SYSTEM_BRIGHTNESS_MODE, false);
		firstInReader = p.getBoolean(KEY_FIRST_IN_READER, true);

		loginType = p.getInt(KEY_LOGIN_TYPE, 0);
		serverUrl = p.getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
		updateVersion = p.getString(KEY_UPDATE_VERSION, "");
		updateUrl = p.getString(KEY_UPDATE_URL, "");
		updateNote = p.getString(KEY_UPDATE_NOTE, "");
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
				.putBoolean(KEY_EYE_PROTECTION, eyeProtection)
				.putInt(KEY_BRIGHTNESS, brightness)
				.putBoolean(KEY_SYSTEM_BRIGHTNESS_MODE, systemBrightnessMode)
				.putBoolean(KEY_FIRST_IN_READER, firstInReader)

				.putInt(KEY_LOGIN_TYPE, loginType)
				.putString(KEY_SERVER_URL, serverUrl)
				.putString(KEY_UPDATE_VERSION, updateVersion)
				.putString(KEY_UPDATE_URL, updateUrl)
				.putString(KEY_UPDATE_NOTE, updateNote)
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

	public static boolean isEyeProtectionEnabled()
	{
		return eyeProtection;
	}

	/**
	 * Sets the eye-protection flag and stores it at once.
	 */
	public static void saveEyeProtection(boolean enabled)
	{
		eyeProtection = enabled;
		save();
	}

	public static int getBrightness()
	{
		return brightness;
	}

	public static void setBrightness(int value)
	{
		brightness = value;
	}

	public static boolean isInitialized()
	{
		return instance != null;
	}

	/**
	 * Automatic brightness is the system brightness mode.
	 */
	public static void setAutoBrightness(boolean enabled)
	{
		systemBrightnessMode = enabled;
	}

	public static void setFirstInReader(boolean first)
	{
		firstInReader = first;
	}

	public static void setUserId(String id)
	{
		userId = id;
	}

	public static int getLoginType()
	{
		return loginType;
	}

	public static void setLoginType(int type)
	{
		loginType = type;
	}

	public static String getServerUrl()
	{
		return serverUrl;
	}

	public static void setServerUrl(String url)
	{
		serverUrl = url;
	}

	public static void setUpdateVersion(String version)
	{
		updateVersion = version;
	}

	public static void setUpdateUrl(String url)
	{
		updateUrl = url;
	}

	public static void setUpdateNote(String note)
	{
		updateNote = note;
	}
}
