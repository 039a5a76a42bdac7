/*
 * Handles download messages for TTS rows. A delete message drops the task from AppContext. Any
 * other message copies progress, total size and file path into the row's PluginInfoData, found
 * through TTSManagement.viewMap, and moves the row to its new state.
 */
package com.obletec.bplusc.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.obletec.bplusc.database.model.DownloadTask;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;

/**
 * 插件下载消息回调
 */
final class PluginDownloadCallback implements Handler.Callback {

	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		DownloadTask data = (DownloadTask) bundle.getSerializable("plugin_down_data");
		downloadContent curDownloadEvent = (downloadContent) bundle.getSerializable("download");

		// Delete messages are handled before the viewMap check, so they still take effect when no
		// TTS rows exist.
		if (curDownloadEvent.getRequestMsgType() == DownloadAction.DOWNLOAD_PLUGIN_DELETE) {
			AppContext.removeDownloadTask(data.name);
			return true;
		}

		if (TTSManagement.viewMap == null) {
			return false;
		}
		RelativeLayout layout = TTSManagement.viewMap.get(data.name);
		if (layout != null) {
			PluginInfoData viewData = (PluginInfoData) layout.getTag();
			viewData.progress = String.valueOf(data.downloadedSize);
			viewData.progressTotal = data.totalSize;
			viewData.localPath = data.filePath;
			// downloadState 0 shows the row as downloading. State 1 pauses the row unless it was
			// reset to CAN_DOWNLOAD. State 4 pauses it. Any other state leaves it alone.
			switch (data.downloadState) {
			case 0:
				TTSManagement.updateItemState(layout, PluginState.DOWNLOADING);
				break;
			case 1:
				if (viewData.state != PluginState.CAN_DOWNLOAD) {
					TTSManagement.updateItemState(layout, PluginState.PAUSE);
				}
				break;
			case 4:
				TTSManagement.updateItemState(layout, PluginState.PAUSE);
				
				break;
			default:
				break;
			}
		}

		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

}
