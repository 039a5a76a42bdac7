/*
 * Handler for the TTS screen. When arg1 is 0 it stores the fetched voice list on TTSManagement,
 * starts a download that a click queued before the list arrived, and marks installed rows whose
 * listed version differs as updatable. When arg1 is 7071 it shows a login dialog whose callback
 * resends the request.
 */
package com.obletec.bplusc.plugin;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.plugin.model.PluginInfoData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * TTS界面的Handler
 */
class TtsHandler extends Handler {
	final TTSManagement ttsManagement;

	TtsHandler(TTSManagement ttsManagement) {
		this.ttsManagement = ttsManagement;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.arg1) {
		case 0:
			ttsManagement.ttsList = (ArrayList<PluginInfoData>) msg.obj;

			// 有选中的待下载项时开始下载
			if (ttsManagement.selectedView != null) {
				ttsManagement.startDownload(ttsManagement.selectedView);
			}
			matchTtsLayouts();
			break;
		case 7071:
			if (!DialogHelper.isShowing(ttsManagement)) {
				DialogHelper dialogHelper = new DialogHelper(ttsManagement);
				dialogHelper.show(true, "7071", new TtsLoginCallback(this));
			}
			break;
		}
	}

	/**
	 * Matches each shown item to list entries whose id starts with the item's id and compares
	 * versions; an installed voice with a differing version can be updated.
	 */
	private void matchTtsLayouts() {

		// viewMap is static on TTSManagement and may be null; in that case no rows are matched.
		if (TTSManagement.viewMap == null) {
			return;
		}
		Collection<RelativeLayout> collection = TTSManagement.viewMap.values();
		Iterator<RelativeLayout> it = collection.iterator();
		while (it.hasNext()) {
			RelativeLayout oldRl = it.next();
			PluginInfoData oldViewData = (PluginInfoData) oldRl.getTag();
			for (PluginInfoData data : ttsManagement.ttsList) {
				if (data.id.startsWith(oldViewData.id)) {
					// Only installed voices can become CAN_UPDATE. The listed size replaces the
					// row's size so the row shows the size of the new download.
					if (!data.version.equals(oldViewData.version) && oldViewData.installed) {
						oldViewData.size = data.size;
						TTSManagement.updateItemState(oldRl, PluginState.CAN_UPDATE);
					}
				}
			}
		}
	}
}
