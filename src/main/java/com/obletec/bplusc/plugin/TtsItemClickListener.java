/*
 * Click handler for TTS voice rows that works as a small state machine on the row's
 * PluginInfoData.state. Each case sets the next state and then starts, stops or installs through
 * TTSManagement, and the row is redrawn from the new state. Downloads need external storage and a
 * network. Installing sends a broadcast that asks the unzip worker to unpack the stored archive
 * into the TTS folder, and TtsUnzipReceiver receives the result.
 */
package com.obletec.bplusc.plugin;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.httpservice.network.HttpServiceManager;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.util.StorageUtil;

/**
 * TTS item点击事件监听器
 */
class TtsItemClickListener implements View.OnClickListener {
	final TTSManagement ttsManagement;

	TtsItemClickListener(TTSManagement ttsManagement) {
		this.ttsManagement = ttsManagement;
	}

	@Override
	public void onClick(View v) {
		PluginInfoData viewData = (PluginInfoData) v.getTag();
		
		if (viewData != null) {
			switch (viewData.state) {
			case CAN_USE:
				// The voice is selected for read-aloud; usePlugin redraws the rows.
				viewData.state = PluginState.USING;
				ttsManagement.usePlugin(viewData);
				return;
			case CAN_DOWNLOAD:
				if (!StorageUtil.isExternalMounted()) {
					Toast.makeText(ttsManagement, com.chengshizhiguang.client.R.string.plug_in_no_sdcard_alert, Toast.LENGTH_SHORT).show();
					return;
				}
				if (!HttpServiceManager.getInstance().isNetworkAvailable()) {
					Toast.makeText(ttsManagement, ttsManagement.getString(com.chengshizhiguang.client.R.string.network_error_hint), Toast.LENGTH_SHORT).show();
					return;
				}
				// The state is set before the download starts so the redraw at the end shows
				// downloading at once.
				viewData.state = PluginState.DOWNLOADING;

				// Without a list the download cannot pick its URL, so the row is parked in
				// selectedView and TtsHandler starts it once the list arrives.
				if (ttsManagement.ttsList != null) {
					ttsManagement.startDownload((RelativeLayout) v);
				}
				else {
					ttsManagement.selectedView = (RelativeLayout) v;
					ttsManagement.loadTtsList();
				}

				if (viewData.id.equals("0401")) {// TTS男声
					ttsManagement.trackEventName = "set_pm_TTS_man";
					ttsManagement.startTrackOnEvent(ttsManagement.trackEventName, "");
				} else if (viewData.id.equals("0402")) {// TTS女声
					ttsManagement.trackEventName = "set_pm_TTS_woman";
					ttsManagement.startTrackOnEvent(ttsManagement.trackEventName, "");
				}

				break;
			case DOWNLOADING:
				viewData.state = PluginState.PAUSE;
				ttsManagement.stopDownload((RelativeLayout) v);
				break;
			case WAITING:
				viewData.state = PluginState.PAUSE;
				ttsManagement.stopDownload((RelativeLayout) v);
				break;
			case CAN_INSTALL:
				// 点击安装后，10秒内不能重复被点击
				if (System.currentTimeMillis() - ttsManagement.lastClickTime > 10000) {
					ttsManagement.lastClickTime = System.currentTimeMillis();
				}
				else {
					// Returning here skips the redraw, so the row stays as it was.
					return;
				}
				
				// viewData.localPath holds the downloaded archive path, stored with the task or set from it
				// by PluginDownloadCallback.
				String zipPath = viewData.localPath;
				
				String unzipPath = "";
				// Every voice unpacks into the same TTS root folder.
				unzipPath = "/sdcard/com.chengshizhiguang.client/TTS/";
				
				Intent intent = new Intent("PLUGIN_UNZIP_ACTIONcom.chengshizhiguang.client");
				intent.putExtra("ZIP_PATH", zipPath);
				intent.putExtra("UNZIP_PATH", unzipPath);
				intent.putExtra("PLUGIN_ID_TAG", viewData.id);
				// The broadcast goes through the application context. If that context is null, no
				// install request is sent and the row is redrawn as CAN_INSTALL.
				if (AppContext.getContext() != null) {
					AppContext.getContext().sendBroadcast(intent);
				}
				break;
			case INSTALLING:
				// Clicking while installing pauses the row and stops it, the same as clicking
				// during a download.
				viewData.state = PluginState.PAUSE;
				ttsManagement.stopDownload((RelativeLayout) v);
				break;
			case CAN_UPDATE:
				viewData.state = PluginState.DOWNLOADING;
				// checkUpdate in TTSManagement takes over the update download.
				ttsManagement.checkUpdate();
				break;
			case PAUSE:
				// Resuming needs a network but, unlike a fresh download, no storage check.
				if (!HttpServiceManager.getInstance().isNetworkAvailable()) {
					Toast.makeText(ttsManagement, ttsManagement.getString(com.chengshizhiguang.client.R.string.network_error_hint), Toast.LENGTH_SHORT).show();
					return;
				}
				viewData.state = PluginState.DOWNLOADING;
				ttsManagement.startDownload((RelativeLayout) v);
				break;
			default:
				break;
			}
			// Every case that does not return ends here, so the row shows the state set above.
			ttsManagement.updateItemState((RelativeLayout) v, viewData.state);
		}
	}
}
