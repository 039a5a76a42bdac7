/*
 * Handles a tap on a font row, whose tag holds its PluginInfoData. The tap moves that record to
 * its next state and starts the matching action on FontManagement. Install sends an unzip
 * broadcast, download and resume queue a download, update starts an update, and use applies the
 * font. Afterwards the row is redrawn from the new state, except after use, which returns early.
 */
package com.obletec.bplusc.plugin;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.httpservice.network.HttpServiceManager;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtil;

class FontClickListener implements View.OnClickListener {
	final FontManagement fontManagement;

	FontClickListener(FontManagement fontmanagement) {
		this.fontManagement = fontmanagement;
	}

	public void onClick(View view) {
		PluginInfoData plugindata = (PluginInfoData) view.getTag();
		// Rows without a PluginInfoData tag ignore taps.
		if (plugindata != null) {
			Logger.debug("plug", (new StringBuilder()).append("info.plugId:").append(plugindata.id).toString());
			
			if("normal".equalsIgnoreCase(plugindata.id)){
				fontManagement.trackEventId = "set_pm_font_default";
				fontManagement.startTrackOnEvent(fontManagement.trackEventId, "");
			}
			switch (plugindata.state) {
			case CAN_INSTALL:
				// Install taps are throttled: one within 10 seconds (10,000 ms) of the last
				// accepted tap is dropped, e.g. taps at 0 s and 4 s start one unzip.
				if ((System.currentTimeMillis() - fontManagement.lastClickTime) > 10 * 1000) {
					fontManagement.lastClickTime = System.currentTimeMillis();
					// The unzip request carries the zip's local path, the fonts target folder and
					// the plugin id, the same key FontReceiver reads from completion broadcasts.
					Intent intent = new Intent("PLUGIN_UNZIP_ACTIONcom.chengshizhiguang.client");
					intent.putExtra("ZIP_PATH", plugindata.localPath);
					intent.putExtra("UNZIP_PATH",
							"/sdcard/com.chengshizhiguang.client/Fonts/");
					intent.putExtra("PLUGIN_ID_TAG", plugindata.id);
					if(AppContext.getContext() != null)AppContext.getContext().sendBroadcast(intent);
				} else {
					return;
				}
				break;
			case CAN_DOWNLOAD:
				if (!StorageUtil.isExternalMounted()) {
					Toast.makeText(fontManagement, R.string.plug_in_no_sdcard_alert, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (!HttpServiceManager.getInstance().isNetworkAvailable()) {
					Toast.makeText(fontManagement,
							fontManagement.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
					return;
				}
				plugindata.state = PluginState.DOWNLOADING;
				// If the font list has not loaded yet, the row waits in pendingLayout and
				// FontHandler queues it once the list arrives.
				if (fontManagement.fontList != null) {
					fontManagement.queueDownload((RelativeLayout) view);
				} else {
					fontManagement.pendingLayout = (RelativeLayout) view;
					fontManagement.loadFontList();
				}
				
				// Downloads of fonts 0301 to 0303 are tracked each under its own event id; other
				// ids are not tracked.
				if(plugindata.id.equals("0301")){
					fontManagement.trackEventId = "set_pm_font_song";
					fontManagement.startTrackOnEvent(fontManagement.trackEventId, "");
				}else if(plugindata.id.equals("0302")){
					fontManagement.trackEventId = "set_pm_font_regular";
					fontManagement.startTrackOnEvent(fontManagement.trackEventId, "");
				}else if(plugindata.id.equals("0303")){
					fontManagement.trackEventId = "set_pm_font_optimal";
					fontManagement.startTrackOnEvent(fontManagement.trackEventId, "");
				}
				
				break;
			case CAN_UPDATE:
				plugindata.state = PluginState.DOWNLOADING;
				fontManagement.startUpdate();
				break;
			case CAN_USE:
				plugindata.state = PluginState.USING;
				fontManagement.usePlugin(plugindata);
				// Returns before the shared redraw below, so this row is not redrawn here.
				return;
			// Tapping a downloading, waiting or installing row sets it to PAUSE and hands the row
			// to switchToWaiting.
			case DOWNLOADING:
				plugindata.state = PluginState.PAUSE;
				fontManagement.switchToWaiting((RelativeLayout) view);
				break;
			case WAITING:
				plugindata.state = PluginState.PAUSE;
				fontManagement.switchToWaiting((RelativeLayout) view);
				break;
			case INSTALLING:
				plugindata.state = PluginState.PAUSE;
				fontManagement.switchToWaiting((RelativeLayout) view);
				break;
			case PAUSE:
				// Resuming needs the network like a fresh download, but skips the storage check.
				if (!HttpServiceManager.getInstance().isNetworkAvailable()) {
					Toast.makeText(fontManagement,
							fontManagement.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
					return;
				}
				plugindata.state = PluginState.DOWNLOADING;
				fontManagement.queueDownload((RelativeLayout) view);
				break;
			default:
				break;
			}
			FontManagement.updateItemState((RelativeLayout) view, plugindata.state);
		}
	}
}
