/*
 * Handles messages for the PluginInfo screen. arg1 0 stores the listed plugins and updates the
 * selected plugin from the first same-family entry with a different version. arg1 7071 opens one
 * login dialog, whose callback retries the request.
 */
package com.obletec.bplusc.plugin;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.plugin.model.PluginInfoData;

import java.util.ArrayList;
import java.util.Iterator;

class PluginInfoHandler extends Handler {

	final PluginInfo owner;
	
	PluginInfoHandler(PluginInfo pluginActivity) {
		owner = pluginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.arg1) {
		case 0:
			owner.plugins = (ArrayList<PluginInfoData>) msg.obj;
			matchPlugins();
			break;
		case 7071:
			if (!DialogHelper.isShowing(owner)) {
				new DialogHelper(owner).show(true, "7071", new PluginInfoLoginCallback(this));
			}
			break;
		default:
			break;
		}
	}
	
	private void matchPlugins() {
		// Nothing is matched until the screen has its plugin map and a selected plugin.
		if (PluginInfo.pluginMap == null || owner.selected == null) {
			return;
		}
		
		Iterator<PluginInfoData> iterator = owner.plugins.iterator();
		while (iterator.hasNext()) {
			PluginInfoData plugin = iterator.next();
			// first listed plugin of the same family with a different version
			if (plugin.id.startsWith(owner.selected.id)
					&& !plugin.version.equals(owner.selected.version)) {
				owner.selected.size = plugin.size;
				// Only plugin 0204, as a usable or in-use APK plugin, switches to CAN_UPDATE; any
				// other match keeps its state and only refreshes the size.
				if ((owner.selected.state == PluginState.CAN_USE ||
						owner.selected.state == PluginState.USING)
						&& owner.selected.type == PluginType.APK_PLUG_IN
						&& owner.selected.id.equals("0204")) {
					PluginInfo.updateState(PluginState.CAN_UPDATE);
				} else {
					PluginInfo.updateState(owner.selected.state);
				}
				return;
			}
		}
	}
}
