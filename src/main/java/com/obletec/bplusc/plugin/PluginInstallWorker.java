package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.util.ApkInstaller;

/**
 * Installs a downloaded plugin package: receives PLUGIN_INSTALL_ACTION with APK_PATH and offers the
 * file to the system installer.
 */
public class PluginInstallWorker extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// onReceive runs on the main thread. The path is handed to the installer exactly as it was
		// read from the intent.
		ApkInstaller.install(context, intent.getStringExtra("APK_PATH"));
	}
}
