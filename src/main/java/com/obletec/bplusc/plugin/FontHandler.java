/*
 * Handles messages for FontManagement on its thread. arg1 0 delivers the font list: it is stored,
 * a row left in pendingLayout is queued, and installed rows with a same-family entry of a
 * different version are marked CAN_UPDATE. arg1 7071 opens a login dialog whose callback retries
 * the request.
 */
package com.obletec.bplusc.plugin;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.plugin.model.PluginInfoData;

import java.util.ArrayList;
import java.util.Iterator;

class FontHandler extends Handler {
	final FontManagement owner;

	FontHandler(FontManagement fontmanagement) {
		this.owner = fontmanagement;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.arg1) {
		case 0:
			owner.fontList = (ArrayList<PluginInfoData>) message.obj;
			// A download tapped before the list loaded is started now.
			if (owner.pendingLayout != null) {
				owner.queueDownload(owner.pendingLayout);
			}
			matchPlugins();
			break;
		case 7071:
			// At most one login dialog is shown at a time.
			if (!DialogHelper.isShowing(owner)) {
				DialogHelper helper = new DialogHelper(owner);
				helper.show(true, "7071", new FontLoginCallback(this));
			}
			break;
		default:
			break;
		}
	}

	private void matchPlugins() {
		if (FontManagement.layoutMap != null) {
			Iterator<RelativeLayout> it = FontManagement.layoutMap.values().iterator();
			while (it.hasNext()) {
				RelativeLayout container = it.next();
				PluginInfoData info = (PluginInfoData) container.getTag();
				Iterator<PluginInfoData> iterator = owner.fontList.iterator();
				while (iterator.hasNext()) {
					PluginInfoData plugin = iterator.next();
					// Same-family match is by id prefix with a differing version: an installed
					// font can then be updated from the listed one.
					if (plugin.id.startsWith(info.id) && !plugin.version.equals(info.version)) {
						// Only installed rows change; they take the listed size so the update
						// shows its size.
						if (info.installed) {
							info.size = plugin.size;
							FontManagement.updateItemState(container, PluginState.CAN_UPDATE);
						}
					}
				}
			}
		}
	}
}
