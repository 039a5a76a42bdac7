package com.obletec.bplusc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.httpservice.base.AppContext;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The client's facts sent to the platform (token id, user agent, the portal's session cookie),
 * the texts of its error codes, its assets and the registration of its own broadcasts' receivers.
 */
public class ApkInstaller {

	/**
	 * Held only in memory, in a static field.
	 */
	private static String cookie;

	/** The servers in force; the paper reader's URLs follow it. */
	public static ServerEnvironment serverEnvironment = ServerEnvironment.FORMAL;

	public static Context getContext() {
		return AppContext.getContext();
	}

	/**
	 * Registers a receiver of the app's own broadcasts; from SDK 33 on, other apps' broadcasts do
	 * not reach it.
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * @return this installation's id, sent as the tokenId header; null before the app has started
	 */
	public static String getTokenId() {
		Context context = getContext();
		return context == null ? null : DeviceIdUtil.getInstallationId(context);
	}

	/**
	 * @return "BookReader/&lt;version&gt; (Android &lt;release&gt;; &lt;model&gt;)"
	 */
	public static String getUserAgent() {
		// "0" stands in when there is no context or the package lookup fails.
		String version = "0";
		Context context = getContext();
		if (context != null) {
			try {
				version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (Exception e) {
				version = "0";
			}
		}
		return "BookReader/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}

	/**
	 * @return the text to show for a result code of the platform
	 */
	public static String getErrorMessage(String code) {
		Context context = getContext();
		if (context == null) {
			// Before the app has started, the raw code is returned as the text.
			return code;
		}
		// -2 is the network error, 7071 asks for login, 2013 is the download limit. Any other code
		// is put into the generic failure text.
		if ("-2".equals(code)) {
			return context.getString(R.string.network_error_hint);
		}
		if ("7071".equals(code)) {
			return context.getString(R.string.login_required_title);
		}
		if ("2013".equals(code)) {
			return context.getString(R.string.error_download_limit);
		}
		return context.getString(R.string.error_request_failed, code);
	}

	/**
	 * @return the package that installed the app (its distribution channel), or "" when unknown
	 */
	public static String getChannel() {
		Context context = getContext();
		String installer = null;
		if (context != null) {
			try {
				installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
			} catch (Exception e) {
				installer = null;
			}
		}
		// A failed lookup and an unknown installer both give "".
		return installer == null ? "" : installer;
	}

	/**
	 * @return the app's version name, or "0" before the app has started
	 */
	public static String getVersion() {
		Context context = getContext();
		if (context == null) {
			return "0";
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Offers the package file to the system installer.
	 */
	public static void install(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an Activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Keeps the portal's session cookie; the HTTP service sends it with the platform's requests.
	 */
	public static void saveCookie(String cookies) {
		// Each call replaces the previous cookie; null clears it.
		cookie = cookies;
	}

	public static String getCookie() {
		return cookie;
	}

	/**
	 * @return the text of the asset, or null when it can't be read
	 */
	public static String readAsset(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies in 4 KB chunks until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// The bytes are decoded as UTF-8.
			return out.toString("UTF-8");
		} catch (Exception e) {
			// A missing asset or any read failure gives null.
			return null;
		}
	}
}
