/*
 * Handler for the plugin center screen. When arg1 is 0 it stores the fetched plugin list; when
 * arg1 is 7071 it asks the user to log in through DialogHelper, and PluginLoginCallback resends
 * the request after a successful login. When a new list arrives, checkPluginChanged compares each
 * entry with the locally loaded plugin info and reloads the plugins if the Office plugin's version
 * differs.
 */
package com.obletec.bplusc.plugin;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.plugin.model.AbsPluginBuilder;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.settings.AppSettings;

import java.util.ArrayList;

/**
 * 插件中心界面Handler
 */
class PluginHandler extends Handler {
	final PluginManagement pluginManagement;

	PluginHandler(PluginManagement pluginManagement) {
		this.pluginManagement = pluginManagement;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg != null) {
			switch (msg.arg1) {
			case 0:
				pluginManagement.pluginList = (ArrayList<PluginInfoData>) msg.obj;
				checkPluginChanged();
				break;
			case 7071:
				// Only one login dialog is shown, even if several 7071 replies arrive.
				if (!DialogHelper.isShowing(pluginManagement)) {
					DialogHelper dialogHelper = new DialogHelper(pluginManagement);
					dialogHelper.show(true, "7071", new PluginLoginCallback(this));
				}
				break;
			default:
				break;
			}
		}
	}

	private void checkPluginChanged() {
		for (PluginInfoData remotePlugin : pluginManagement.pluginList) {
			AbsPluginBuilder builder = PluginUtils.createPluginBuilder(remotePlugin.id);
			if (builder != null) {
				// When no builder class exists for an id, currentPlugin keeps the value loaded for
				// an earlier entry.
				pluginManagement.currentPlugin = builder.loadPluginInfo(pluginManagement);
			}
			// Ids match by prefix, so a listed id only has to begin with the local plugin's id.
			if (pluginManagement.currentPlugin != null && remotePlugin.id.startsWith(pluginManagement.currentPlugin.id)
					&& pluginManagement.currentPlugin.version != null) {
				if (remotePlugin.version != null
						&& !remotePlugin.version.equals(pluginManagement.currentPlugin.version)) {
					if (remotePlugin.id.equals("0204")) {// Office插件
						pluginManagement.reloadPlugins();
						AppSettings.setOfficeUpdateHint(false);
						// The loop stops after the first Office reload.
						break;
					}
				}

			}
		}
	}
}
