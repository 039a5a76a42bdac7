/*
 * Button listener that only dismisses the given download-complete dialog; TtsUnzipReceiver wires
 * it up as the cancel action.
 */
package com.obletec.bplusc.plugin;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final TtsUnzipReceiver receiver;
	final DownloadCompleteDialog dialog;

	DismissClickListener(TtsUnzipReceiver receiver, DownloadCompleteDialog dialog) {
		this.receiver = receiver;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
