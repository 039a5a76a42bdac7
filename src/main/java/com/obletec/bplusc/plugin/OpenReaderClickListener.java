/*
 * OK action of the download-complete dialog. It closes the dialog, tells whichever reader instance
 * is open that the plugin is installed, launches the Office reader if one was requested, and then
 * finishes the TTS screen.
 */
package com.obletec.bplusc.plugin;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.localbook.LocalBookReader;

class OpenReaderClickListener implements View.OnClickListener {
	
	final TtsUnzipReceiver receiver;
	final DownloadCompleteDialog dialog;
	final String pluginId;

	OpenReaderClickListener(TtsUnzipReceiver receiver, DownloadCompleteDialog dialog, String pluginId) {
		this.receiver = receiver;
		this.dialog = dialog;
		this.pluginId = pluginId;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// BookReader is checked first; LocalBookReader is told only when no BookReader instance
		// exists.
		if (BookReader.getInstance() != null) {
			BookReader.getInstance().onPluginInstalled(pluginId);
		}
		else if (LocalBookReader.getInstance() != null) {
			LocalBookReader.getInstance().onPluginInstalled(pluginId);
		}
		if (receiver.ttsManagement.openOffice) {
			// 打开Reader
			Intent newIntent = new Intent();
			newIntent.setClassName("com.ophone.reader.office", "com.ophone.reader.ui.office.OfficeReader");
			newIntent.putExtra("STARTFROMMAINAPP", true);
			newIntent.putExtra("PLUGIN_ID_TAG", pluginId);
			receiver.ttsManagement.startActivity(newIntent);
			// The flag is cleared so the Office reader is launched only once per request.
			receiver.ttsManagement.openOffice = false;
		}
		// The TTS screen finishes in every case, after any launch intent has been sent.
		receiver.ttsManagement.finish();
	}
}
