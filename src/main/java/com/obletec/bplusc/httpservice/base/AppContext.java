package com.obletec.bplusc.httpservice.base;

import android.content.Context;

import com.obletec.bplusc.presenter.model.Register_ClientInfo;
import com.obletec.bplusc.presenter.response.CheckUpdateResponse;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The application-wide context, the response cache, the open transactions (response bodies kept
 * under their transaction id until released) and the plugin download status.
 */
public class AppContext {

	/** Version of the magazine format, sent with every request. */
	public static String magazineVersion = "1";

	/**
	 * Only ever holds the application context, so this static field keeps no activity alive.
	 */
	private static Context context;

	/**
	 * Bodies stay here until releaseTransaction removes them; nothing else clears the map.
	 */
	private static final Map<String, String> transactions = new HashMap<String, String>();

	private static final Map<String, Map<String, String>> pluginStatus = new HashMap<String, Map<String, String>>();

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context c) {
		// Converted to the application context, so a passed activity is not held after it ends.
		context = c == null ? null : c.getApplicationContext();
	}

	public static void deleteCacheFile(String fileName) {
		if (fileName != null) {
			// The result of delete is ignored; a missing file is not an error.
			new File(fileName).delete();
		}
	}

	public static synchronized void putTransaction(String transactionId, String body) {
		transactions.put(transactionId, body);
	}

	public static synchronized String getTransaction(String transactionId) {
		return transactions.get(transactionId);
	}

	public static synchronized void releaseTransaction(String transactionId) {
		transactions.remove(transactionId);
	}

	/**
	 * The map is kept as given, so later changes to it show up in getPluginValue.
	 */
	public static synchronized void updatePluginStatus(String pluginId, Map<String, String> values) {
		pluginStatus.put(pluginId, values);
	}

	public static synchronized String getPluginValue(String pluginId, String key) {
		Map<String, String> values = pluginStatus.get(pluginId);
		return values == null ? null : values.get(key);
	}

	/** Forgets the stored download values of a plugin. */
	public static synchronized void removeDownloadTask(String pluginId) {
		pluginStatus.remove(pluginId);
	}

	/**
	 * The client facts of an update check's answer: the new version, its download address as the
	 * client name and the forced flag as "registered". They are kept in the settings too.
	 */
	public static Register_ClientInfo parseClientInfo(CheckUpdateResponse response) {
		Register_ClientInfo info = new Register_ClientInfo();
		info.setClientVersion(response.getVersion());
		info.setClientName(response.getUpdateUrl());
		info.setRegistered(response.isForced());
		AppSettings.setUpdateVersion(response.getVersion());
		AppSettings.setUpdateUrl(response.getUpdateUrl());
		AppSettings.setUpdateNote(response.getUpdateNote());
		return info;
	}

	/**
	 * @return the local file that a download from the URL is kept in: the URL's file name in the
	 *         books folder
	 */
	public static String getDownloadPath(String url) {
		return StorageUtil.getBooksDir() + url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * @return whether the download from the URL is present
	 */
	public static boolean exists(String url) {
		return new File(getDownloadPath(url)).exists();
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}
}
