/*
 * Receives the unzip-complete broadcast on the TTS screen. For voices 0401 and 0402, a success
 * marks the row installed and in use, and a failure resets the row to downloadable with zero
 * progress. After a successful TTS install, if a reader is open or an Office launch is pending, it
 * shows DownloadCompleteDialog. The dialog's OK button goes through OpenReaderClickListener, and
 * its cancel button just closes it.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.localbook.LocalBookReader;

/**
 * 解压TTS插件广播接收器
 */
class TtsUnzipReceiver extends BroadcastReceiver {
	final TTSManagement ttsManagement;

	TtsUnzipReceiver(TTSManagement ttsManagement) {
		this.ttsManagement = ttsManagement;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("PLUGIN_UNZIP_COMPLETEDcom.chengshizhiguang.client".equals(action)) {
			String pluginIdTag = intent.getStringExtra("PLUGIN_ID_TAG");
			String result = intent.getStringExtra("PLUGIN_IS_SUCCESS");
			// A missing id or an empty result ends handling at once.
			if (pluginIdTag == null || result == null || result.equals("")) {
				return;
			}
			// The installed and progress flags go to the row's own record where the voice has a row.
			PluginInfoData data = PluginUtils.createPluginInfo(ttsManagement, pluginIdTag);
			if (TTSManagement.viewMap != null && TTSManagement.viewMap.get(pluginIdTag) != null) {
				data = (PluginInfoData) TTSManagement.viewMap.get(pluginIdTag).getTag();
			}
			// Row updates need viewMap; when it is null, only the dialog step below can run.
			if (TTSManagement.viewMap != null && data != null) {
				if (result.equals("true")) {// 安装成功
					if (pluginIdTag.equals("0401")) {// 0401(男声)
						data.installed = true;
						TTSManagement.updateItemState(TTSManagement.viewMap.get("0401"), PluginState.USING);
					} else if (pluginIdTag.equals("0402")) {// 0402(女声)
						data.installed = true;
						TTSManagement.updateItemState(TTSManagement.viewMap.get("0402"), PluginState.USING);
					}
				} else if (result.equals("false")) {
					if (pluginIdTag.equals("0401")) {// 0401(男声)
						data.installed = false;
						data.progress = "0.0";
						TTSManagement.updateItemState(TTSManagement.viewMap.get("0401"), PluginState.CAN_DOWNLOAD);
					} else if (pluginIdTag.equals("0402")) {// 0402(女声)
						data.installed = false;
						data.progress = "0.0";
						TTSManagement.updateItemState(TTSManagement.viewMap.get("0402"), PluginState.CAN_DOWNLOAD);
					}
				}
			}
			// Any id starting with 04 counts as a TTS plugin here.
			if (pluginIdTag.startsWith("04") && result.equals("true")) {// 当不是TTS插件下载完成不进行提示
				if (BookReader.getInstance() != null || LocalBookReader.getInstance() != null || ttsManagement.openOffice) {// 阅读器中才进行提示
					// Any failure while building or showing the dialog, such as a null data
					// record, is printed and the dialog is not shown.
					try {
						DownloadCompleteDialog downloadCompleteDialog = new DownloadCompleteDialog(ttsManagement);
						downloadCompleteDialog.setMessage(data.nameResId);
						downloadCompleteDialog.setOkListener(new OpenReaderClickListener(this, downloadCompleteDialog, pluginIdTag)).setCancelListener(
								new DismissClickListener(this, downloadCompleteDialog));
						downloadCompleteDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
