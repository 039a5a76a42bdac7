/*
 * Handles the delete sheet's confirm button: it closes the shown CommonDialog, then passes the
 * sheet's type code to the hosting activity's PluginManageListener.onConfirm.
 */
package com.obletec.bplusc.plugin;

import android.view.View;

import com.obletec.bplusc.reader.ui.CommonDialog;

class ConfirmClickListener implements View.OnClickListener {
	
	final DeletePluginDialog dialog;
	final CommonDialog builder;

	ConfirmClickListener(final DeletePluginDialog deletepmdialog,
			final CommonDialog dialogbuilder) {
		this.dialog = deletepmdialog;
		this.builder = dialogbuilder;
	}

	public void onClick(View v) {
		builder.dismiss();
		((PluginManageListener) dialog.getActivity()).onConfirm(dialog.type);
	}
}
