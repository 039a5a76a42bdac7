/*
 * Keeps every app setting in a static field that callers read and write directly, backed by one
 * private SharedPreferences file. init loads all fields from the file; before it runs the fields
 * hold their declared defaults and save writes nothing. Plain setters change memory only, while
 * the saveEyeProtection, saveBrightnessProgress, saveBrightnessValue, saveProtectionProgress,
 * saveProtectionValue and saveReceiveMessage methods, setNightMode and startListening also call
 * save. save writes every field at once, so it stores any pending change made by other setters
 * too.
 */
package com.obletec.bplusc.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置：init时从SharedPreferences读取一次，通过静态成员读写，save时保存
 */
public class AppSettings
{
	/**
	 * Name of the preferences file; changing it makes init find nothing and fall back to every
	 * default.
	 */
	private static final String PREFS_NAME = "app_settings";

	/**
	 * Each key is the stored name of one field; renaming a key makes init return that field's
	 * default for values already stored.
	 */
	private static final String KEY_STORAGE_LOCATION = "storage_location";

	private static final String KEY_DEVICE_ID = "device_id";

	private static final String KEY_USER_ID = "user_id";

	private static final String KEY_BRIGHTNESS = "brightness";

	private static final String KEY_SYSTEM_BRIGHTNESS_MODE = "system_brightness_mode";

	private static final String KEY_FIRST_IN_READER = "first_in_reader";

	private static final String KEY_EYE_PROTECTION = "eye_protection";

	private static final String KEY_EYE_BRIGHTNESS_PROGRESS = "eye_brightness_progress";

	private static final String KEY_EYE_BRIGHTNESS_VALUE = "eye_brightness_value";

	private static final String KEY_EYE_PROTECTION_PROGRESS = "eye_protection_progress";

	private static final String KEY_EYE_PROTECTION_VALUE = "eye_protection_value";

	private static final String KEY_NEW_PLUGIN = "new_plugin";

	private static final String KEY_RECEIVE_MESSAGE = "receive_message";

	private static final String KEY_SETTING_VALUE = "setting_value";

	/** Eye-protection defaults: 40 % brightness and 30 % protection, with their overlay colours. */
	public static final int DEFAULT_BRIGHTNESS_PROGRESS = 40;

	/**
	 * Packed colour int used as the eye-protection brightness default; init and the reset path
	 * fall back to it.
	 */
	public static final int DEFAULT_BRIGHTNESS_VALUE = 452931584;

	public static final int DEFAULT_PROTECTION_PROGRESS = 30;

	/**
	 * Packed colour int used as the eye-protection level default.
	 */
	public static final int DEFAULT_PROTECTION_VALUE = 1291845632;

	/** The server-saved setting (listen quality, kbps) until the platform confirms another. */
	public static final int DEFAULT_SETTING_VALUE = 32;
	private static final String KEY_LOGIN_TYPE = "login_type";

	private static final String KEY_SERVER_URL = "server_url";

	private static final String KEY_UPDATE_VERSION = "update_version";

	private static final String KEY_UPDATE_URL = "update_url";

	private static final String KEY_UPDATE_NOTE = "update_note";

	private static final String KEY_CLIENT_ID = "client_id";

	private static final String KEY_PUSH_SWITCH_STATUS = "push_switch_status";

	private static final String KEY_USER_PAY_RESULT = "user_pay_result";

	private static final String KEY_GEXIN_BOUND = "gexin_bound";

	private static final String KEY_FONT_NAME = "font_name";

	private static final String KEY_TTS_VOICE = "tts_voice";

	private static final String KEY_OFFICE_UPDATE_HINT = "office_update_hint";

	/** The reading platform's address; runs and tests point it at the loopback stand-in. */
	private static final String DEFAULT_SERVER_URL = "http://wap.reader.example/portalapi";

	private static final String KEY_NIGHT_MODE = "night_mode";

	private static final String KEY_LISTEN_ENABLED = "listen_enabled";

	private static final String KEY_LISTEN_ENTERED = "listen_entered";

	/**
	 * Set only by init; it also owns the prefs that save writes through.
	 */
	private static AppSettings instance = null;

	/**
	 * The context whose identity init compares to decide whether loading is needed again.
	 */
	private final Context context;

	private final SharedPreferences prefs;

	private static String storageLocation = "";

	private static String deviceId = "";

	private static String userId = "";

	/** The reader's window brightness, 0-255; the eye-protection overlay colours below are stored apart from it. */
	private static int brightness = 150;

	private static boolean systemBrightnessMode = false;

	/** The reader has not been opened yet (its first-use hints are due). */
	private static boolean firstInReader = true;

	private static boolean eyeProtection = false;

	private static int eyeBrightnessProgress = DEFAULT_BRIGHTNESS_PROGRESS;

	private static int eyeBrightnessValue = DEFAULT_BRIGHTNESS_VALUE;

	private static int eyeProtectionProgress = DEFAULT_PROTECTION_PROGRESS;

	private static int eyeProtectionValue = DEFAULT_PROTECTION_VALUE;

	private static boolean newPlugin = false;

	private static boolean receiveMessage = true;

	private static int settingValue = DEFAULT_SETTING_VALUE;
	/**
	 * Starts at 0 and falls back to 0 when nothing is stored.
	 */
	private static int loginType;

	/**
	 * Replaced by the stored address when one exists; a value set through setServerUrl lasts past
	 * a restart only after save.
	 */
	private static String serverUrl = DEFAULT_SERVER_URL;

	private static String updateVersion = "";

	private static String updateUrl = "";

	private static String updateNote = "";

	/** The reader's font: "normal" or an installed font plugin's name. */
	private static String fontName = "normal";

	/** The read-aloud voice: 0 male, 1 female. */
	private static int ttsVoice = 0;

	/**
	 * Defaults to true until something stores false.
	 */
	private static boolean officeUpdateHint = true;

	/**
	 * Night mode, listenEnabled and listenEntered all default to false.
	 */
	private static boolean nightMode;

	private static boolean listenEnabled;

	private static boolean listenEntered;

	/** The push client id; empty until the push SDK has handed one. */
	private static String clientId = "";

	/** The user's push switch; -1 while not set. */
	private static int pushSwitchStatus = -1;

	/**
	 * Empty until a value is stored under its key.
	 */
	private static String userPayResult = "";

	/** Whether the push client id is bound to the user on the platform. */
	private static boolean gexinBound;

	/**
	 * Only init creates an instance, so the prefs always belong to the context init resolved.
	 */
	private AppSettings(Context context)
	{
		this.context = context;
		// MODE_PRIVATE keeps the file readable only by this app.
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Null until init has loaded the settings.
	 */
	public static AppSettings getInstance()
	{
		// Callers that need the object must check for null or call isInitialized first.
		return instance;
	}

	/**
	 * Loads the stored values once per application context; a repeat call keeps unsaved changes.
	 */
	public static synchronized void init(Context context)
	{
		// The application context is used when there is one, so callers passing different
		// activities resolve to the same context and no Activity is held in the static field.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// SettingCustomer and SystemSettingPage both call init(this); the second call resolves to
		// the same application context and returns here without reloading.
		if (instance != null && instance.context == appContext)
		{
			return;
		}
		// A different context replaces the instance, and every field is reloaded from the file, so
		// in-memory changes not yet saved are lost.
		instance = new AppSettings(appContext);
		SharedPreferences p = instance.prefs;
		// Each fallback matches the field's declared default, so a missing key leaves the value
		// the field had before init.
		storageLocation = p.getString(KEY_STORAGE_LOCATION, "");
		deviceId = p.getString(KEY_DEVICE_ID, "");
		userId = p.getString(KEY_USER_ID, "");
		brightness = p.getInt(KEY_BRIGHTNESS, 150);
		systemBrightnessMode = p.getBoolean(KEY_SYSTEM_BRIGHTNESS_MODE, false);
		firstInReader = p.getBoolean(KEY_FIRST_IN_READER, true);
		eyeProtection = p.getBoolean(KEY_EYE_PROTECTION, false);
		eyeBrightnessProgress = p.getInt(KEY_EYE_BRIGHTNESS_PROGRESS, DEFAULT_BRIGHTNESS_PROGRESS);
		eyeBrightnessValue = p.getInt(KEY_EYE_BRIGHTNESS_VALUE, DEFAULT_BRIGHTNESS_VALUE);
		eyeProtectionProgress = p.getInt(KEY_EYE_PROTECTION_PROGRESS, DEFAULT_PROTECTION_PROGRESS);
		eyeProtectionValue = p.getInt(KEY_EYE_PROTECTION_VALUE, DEFAULT_PROTECTION_VALUE);
		newPlugin = p.getBoolean(KEY_NEW_PLUGIN, false);
		receiveMessage = p.getBoolean(KEY_RECEIVE_MESSAGE, true);
		settingValue = p.getInt(KEY_SETTING_VALUE, DEFAULT_SETTING_VALUE);
		loginType = p.getInt(KEY_LOGIN_TYPE, 0);
		serverUrl = p.getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
		updateVersion = p.getString(KEY_UPDATE_VERSION, "");
		updateUrl = p.getString(KEY_UPDATE_URL, "");
		updateNote = p.getString(KEY_UPDATE_NOTE, "");
		fontName = p.getString(KEY_FONT_NAME, "normal");
		ttsVoice = p.getInt(KEY_TTS_VOICE, 0);
		officeUpdateHint = p.getBoolean(KEY_OFFICE_UPDATE_HINT, true);
		nightMode = p.getBoolean(KEY_NIGHT_MODE, false);
		listenEnabled = p.getBoolean(KEY_LISTEN_ENABLED, false);
		listenEntered = p.getBoolean(KEY_LISTEN_ENTERED, false);
		clientId = p.getString(KEY_CLIENT_ID, "");
		// -1 is kept as the marker for a push switch that was never set.
		pushSwitchStatus = p.getInt(KEY_PUSH_SWITCH_STATUS, -1);
		userPayResult = p.getString(KEY_USER_PAY_RESULT, "");
		gexinBound = p.getBoolean(KEY_GEXIN_BOUND, false);
	}

	public static synchronized void save()
	{
		// Before init nothing is written; values set before it stay in memory only, and init later
		// overwrites them with the stored ones.
		if (instance == null)
		{
			return;
		}
		// All fields go into one edit, and commit writes them synchronously on the calling thread
		// before returning.
		instance.prefs.edit()
				.putString(KEY_STORAGE_LOCATION, storageLocation)
				.putString(KEY_DEVICE_ID, deviceId)
				.putString(KEY_USER_ID, userId)
				.putInt(KEY_BRIGHTNESS, brightness)
				.putBoolean(KEY_SYSTEM_BRIGHTNESS_MODE, systemBrightnessMode)
				.putBoolean(KEY_FIRST_IN_READER, firstInReader)
				.putBoolean(KEY_EYE_PROTECTION, eyeProtection)
				.putInt(KEY_EYE_BRIGHTNESS_PROGRESS, eyeBrightnessProgress)
				.putInt(KEY_EYE_BRIGHTNESS_VALUE, eyeBrightnessValue)
				.putInt(KEY_EYE_PROTECTION_PROGRESS, eyeProtectionProgress)
				.putInt(KEY_EYE_PROTECTION_VALUE, eyeProtectionValue)
				.putBoolean(KEY_NEW_PLUGIN, newPlugin)
				.putBoolean(KEY_RECEIVE_MESSAGE, receiveMessage)
				.putInt(KEY_SETTING_VALUE, settingValue)
				.putInt(KEY_LOGIN_TYPE, loginType)
				.putString(KEY_SERVER_URL, serverUrl)
				.putString(KEY_UPDATE_VERSION, updateVersion)
				.putString(KEY_UPDATE_URL, updateUrl)
				.putString(KEY_UPDATE_NOTE, updateNote)
				.putString(KEY_FONT_NAME, fontName)
				.putInt(KEY_TTS_VOICE, ttsVoice)
				.putBoolean(KEY_OFFICE_UPDATE_HINT, officeUpdateHint)
				.putBoolean(KEY_NIGHT_MODE, nightMode)
				.putBoolean(KEY_LISTEN_ENABLED, listenEnabled)
				.putBoolean(KEY_LISTEN_ENTERED, listenEntered)
				.putString(KEY_CLIENT_ID, clientId)
				.putInt(KEY_PUSH_SWITCH_STATUS, pushSwitchStatus)
				.putString(KEY_USER_PAY_RESULT, userPayResult)
				.putBoolean(KEY_GEXIN_BOUND, gexinBound)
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

	public static int getBrightness()
	{
		return brightness;
	}

	/**
	 * Memory only; the toolbar's brightness bar stores it by calling save when a drag ends.
	 */
	public static void setBrightness(int value)
	{
		brightness = value;
	}

	public static boolean isSystemBrightnessMode()
	{
		return systemBrightnessMode;
	}

	/**
	 * True once init has run at least once.
	 */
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

	public static boolean isEyeProtectionEnabled()
	{
		return eyeProtection;
	}

	public static void saveEyeProtection(boolean enabled)
	{
		eyeProtection = enabled;
		// Each save-prefixed setter writes the whole set of fields, not just the one it changes.
		save();
	}

	public static int getBrightnessProgress()
	{
		return eyeBrightnessProgress;
	}

	public static void saveBrightnessProgress(int progress)
	{
		eyeBrightnessProgress = progress;
		save();
	}

	/** The brightness overlay colour (ARGB) of eye protection. */
	public static int getBrightnessValue()
	{
		return eyeBrightnessValue;
	}

	public static void saveBrightnessValue(int value)
	{
		eyeBrightnessValue = value;
		save();
	}

	public static int getProtectionProgress()
	{
		return eyeProtectionProgress;
	}

	public static void saveProtectionProgress(int progress)
	{
		eyeProtectionProgress = progress;
		save();
	}

	/** The protection overlay colour (ARGB) of eye protection. */
	public static int getProtectionValue()
	{
		return eyeProtectionValue;
	}

	public static void saveProtectionValue(int value)
	{
		eyeProtectionValue = value;
		save();
	}

	public static boolean hasNewPlugin()
	{
		return newPlugin;
	}

	public static void setNewPlugin(boolean hasNew)
	{
		newPlugin = hasNew;
	}

	public static boolean isReceiveMessage()
	{
		return receiveMessage;
	}

	public static void saveReceiveMessage(boolean enabled)
	{
		receiveMessage = enabled;
		save();
	}

	/** The setting value in force on the platform. */
	public static int loadSettingValue()
	{
		return settingValue;
	}

	public static void saveSettingValue(int value)
	{
		// Despite its name this only changes memory; the value reaches the file at the next save.
		settingValue = value;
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

	public static String getFontName()
	{
		return fontName;
	}

	public static void setFontName(String name)
	{
		fontName = name;
	}

	public static int getTtsVoice()
	{
		return ttsVoice;
	}

	public static void setTtsVoice(int voice)
	{
		ttsVoice = voice;
	}

	public static boolean isOfficeUpdateHint()
	{
		return officeUpdateHint;
	}

	public static void setOfficeUpdateHint(boolean hint)
	{
		officeUpdateHint = hint;
	}

	public static boolean isNightMode()
	{
		return nightMode;
	}

	public static void setNightMode(boolean enabled)
	{
		nightMode = enabled;
		// Unlike most setters, night mode is written to the file at once.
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
		// Returns the same flag that startListening sets.
		return listenEntered;
	}

	/**
	 * Records the entry into the listening channel with its listening setting.
	 */
	public static void startListening()
	{
		// The flag is stored immediately, so it survives even if the app stops right after.
		listenEntered = true;
		save();
	}

	public static String getClientId()
	{
		return clientId;
	}

	public static void setClientId(String id)
	{
		// Memory only, like the other plain setters; a later save stores it.
		clientId = id;
	}

	public static int getPushSwitchStatus()
	{
		return pushSwitchStatus;
	}

	public static String getUserPayResult()
	{
		return userPayResult;
	}

	public static void setGexinBound(boolean bound)
	{
		// Memory only until the next save.
		gexinBound = bound;
	}
}
