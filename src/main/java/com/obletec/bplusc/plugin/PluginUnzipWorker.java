/*
 * Unpacks a plugin archive when asked by broadcast and reports the outcome by another broadcast.
 * onReceive reads the archive and target paths, calls unzip, then answers with the plugin id and
 * "true" or "false".
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded plugin archive: receives PLUGIN_UNZIP_ACTION with ZIP_PATH, UNZIP_PATH and
 * PLUGIN_ID_TAG, and answers with PLUGIN_UNZIP_COMPLETED carrying PLUGIN_ID_TAG and
 * PLUGIN_IS_SUCCESS ("true" or "false").
 */
public class PluginUnzipWorker extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean success = unzip(intent.getStringExtra("ZIP_PATH"), intent.getStringExtra("UNZIP_PATH"));
		Intent done = new Intent("PLUGIN_UNZIP_COMPLETEDcom.chengshizhiguang.client");
		done.putExtra("PLUGIN_ID_TAG", intent.getStringExtra("PLUGIN_ID_TAG"));
		done.putExtra("PLUGIN_IS_SUCCESS", String.valueOf(success));
		// Limits the answer to receivers inside this app.
		done.setPackage(context.getPackageName());
		context.sendBroadcast(done);
	}

	/**
	 * Writes every entry under unzipPath and returns true only if at least one entry was read
	 * without any exception; an empty archive gives false.
	 */
	static boolean unzip(String zipPath, String unzipPath) {
		try {
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
			try {
				boolean any = false;
				byte[] buf = new byte[8192];
				for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
					any = true;
					File file = new File(unzipPath, entry.getName());
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					// Parent folders are created because an archive need not list its directories
					// as separate entries.
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					// read returns -1 at the end of the current entry, which ends the copy for
					// that file.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					out.close();
				}
				return any;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A missing path or any read or write error gives false; files already written are
			// left in place.
			return false;
		}
	}
}
