/*
 * Handles the delete sheet's cancel button: it closes the shown CommonDialog, then tells the
 * hosting activity, cast to PluginManageListener, that the user cancelled.
 */
package com.obletec.bplusc.plugin;

import android.view.View;

import com.obletec.bplusc.reader.ui.CommonDialog;

class CancelClickListener implements View.OnClickListener {
	final DeletePluginDialog dialog;

	final CommonDialog builder;

	CancelClickListener(DeletePluginDialog deletepmdialog, CommonDialog dialogbuilder) {
		this.dialog = deletepmdialog;
		this.builder = dialogbuilder;
	}

	public void onClick(View v) {
		builder.dismiss();
		((PluginManageListener) dialog.getActivity()).onCancel();
	}
}
