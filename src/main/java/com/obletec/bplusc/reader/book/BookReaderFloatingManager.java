package com.obletec.bplusc.reader.book;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.plugin.PluginUtils;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * The download and install of the outside reader app: the package comes from the platform, its
 * sizes are kept in _update.cfg beside it, and a finished package is offered to the installer.
 */
public class BookReaderFloatingManager {

	public static final String READER_APK_URL = "http://wap.reader.example/r/p/pg/350/Reader_Android/Reader_Android.apk";

	/** Whether the user cancelled the download prompt. */
	public static boolean cancelClicked;

	/** Whether the user asked to install once the download ends. */
	public static boolean installClicked;

	/** 1 while the package is downloading, else 0. */
	public static int downloadState;

	/**
	 * Installed means PluginUtils reports a version code other than -1.
	 */
	public static boolean isAppInstalled(Context context, String pkg) {
		return PluginUtils.getInstalledVersionCode(context, pkg) != -1;
	}

	/**
	 * Downloads the reader package from the platform anew.
	 *
	 * @param background whether to download on a worker thread
	 */
	public static void startDownload(boolean background) {
		// Set before the worker starts, so callers see the download as running at once, even
		// before the thread begins.
		downloadState = 1;
		Runnable download = new Runnable() {
			@Override
			public void run() {
				download();
			}
		};
		if (background) {
			new Thread(download, "reader-download").start();
		} else {
			// Runs on the caller's thread and returns only once the download ends and the install
			// is posted.
			download.run();
		}
	}

	private static void download() {
		final String path = AppContext.getDownloadPath(READER_APK_URL);
		File config = new File(StorageUtil.getExternalPath() + "/BookReaderClient/Books/_update.cfg");
		boolean done = false;
		try {
			URL server = new URL(AppSettings.getServerUrl());
			// Only the path of READER_APK_URL is kept. Protocol, host and port come from the
			// configured server, so the package follows whichever server the settings name.
			URL url = new URL(server.getProtocol() + "://" + server.getAuthority() + new URL(READER_APK_URL).getFile());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// A result-code header other than "0" fails even with HTTP 200. A response without the
			// header passes.
			String code = conn.getHeaderField("result-code");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || (code != null && !"0".equals(code))) {
				throw new IOException("HTTP " + conn.getResponseCode() + ", result " + code);
			}
			// This is -1 when the server sends no length.
			long total = conn.getContentLength();
			long received = 0;
			new File(path).getParentFile().mkdirs();
			// Written with 0 received before any data is read, so the file exists during the
			// download. On failure it keeps this state.
			writeConfig(config, total, 0);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(path);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					received += n;
				}
			} finally {
				out.close();
				in.close();
			}
			// With no length from the server, the received count is written as the total too, so
			// the file reads as complete.
			writeConfig(config, total < 0 ? received : total, received);
			done = true;
		} catch (IOException e) {
			Logger.error("BookReaderFloatingManager", "reader download failed: " + e);
		}
		// Reset after success and after a caught failure alike.
		downloadState = 0;
		final Context context = AppContext.getContext();
		if (done && context != null) {
			// The download may run on a worker thread, so the installer is started from the main
			// thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ApkInstaller.install(context, path);
				}
			});
		}
	}

	/**
	 * Overwrites the whole progress file each time and creates its folder if needed.
	 */
	private static void writeConfig(File config, long total, long received) throws IOException {
		Properties properties = new Properties();
		properties.setProperty(UpdateFileKey.UPDATE_FILE_TOTAL_SIZE.toString(), String.valueOf(total));
		properties.setProperty(UpdateFileKey.UPDATE_FILE_DOWNLOAD_SIZE.toString(), String.valueOf(received));
		config.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(config);
		try {
			properties.store(out, null);
		} finally {
			out.close();
		}
	}
}
