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

	private static final String KEY_LOGIN_TYPE = "login_type";

	private static final String KEY_SERVER_URL = "server_url";

	private static final String KEY_UPDATE_VERSION = "update_version";

	private static final String KEY_UPDATE_URL = "update_url";

	private static final String KEY_UPDATE_NOTE = "update_note";

	/** The reading platform's address; runs and tests point it at the loopback stand-in. */
	private static final String DEFAULT_SERVER_URL = "http://wap.reader.example/portalapi";

	private static final String KEY_NIGHT_MODE = "night_mode";

	private static final String KEY_LISTEN_ENABLED = "listen_enabled";

	private static final String KEY_LISTEN_ENTERED = "listen_entered";

	private static AppSettings instance = null;

	private final Context context;

	private final SharedPreferences prefs;

	private static String storageLocation = "";

	private static String deviceId = "";

	private static String userId = "";

	private static int loginType;

	private static String serverUrl = DEFAULT_SERVER_URL;

	private static String updateVersion = "";

	private static String updateUrl = "";

	private static String updateNote = "";

	private static boolean nightMode;

	private static boolean listenEnabled;

	private static boolean listenEntered;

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
		loginType = p.getInt(KEY_LOGIN_TYPE, 0);
		serverUrl = p.getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
		updateVersion = p.getString(KEY_UPDATE_VERSION, "");
		updateUrl = p.getString(KEY_UPDATE_URL, "");
		updateNote = p.getString(KEY_UPDATE_NOTE, "");
		nightMode = p.getBoolean(KEY_NIGHT_MODE, false);
		listenEnabled = p.getBoolean(KEY_LISTEN_ENABLED, false);
		listenEntered = p.getBoolean(KEY_LISTEN_ENTERED, false);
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
				.putInt(KEY_LOGIN_TYPE, loginType)
				.putString(KEY_SERVER_URL, serverUrl)
				.putString(KEY_UPDATE_VERSION, updateVersion)
				.putString(KEY_UPDATE_URL, updateUrl)
				.putString(KEY_UPDATE_NOTE, updateNote)
				.putBoolean(KEY_NIGHT_MODE, nightMode)
				.putBoolean(KEY_LISTEN_ENABLED, listenEnabled)
				.putBoolean(KEY_LISTEN_ENTERED, listenEntered)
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

	public static boolean isNightMode()
	{
		return nightMode;
	}

	public static void setNightMode(boolean enabled)
	{
		nightMode = enabled;
		save();
	}

	public static void setListenEnabled(boolean enabled)
	{
		listenEnabled = enabled;
	}

	/**
	 * Whether the user has entered the listening channel before.
	 */
	public static boolean isFirstEntered()
	{
		return listenEntered;
	}

	/**
	 * Records the entry into the listening channel with its listening setting.
	 */
	public static void startListening()
	{
		listenEntered = true;
		save();
	}
}
