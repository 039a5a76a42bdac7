/*
 * Handles a long press on a font row by opening DeletePluginDialog for it. The row is kept in
 * FontManagement.pendingLayout before the sheet is shown. Its state picks the sheet type: 1 for
 * CAN_INSTALL, DOWNLOADING, PAUSE and INSTALLING, and 2 for CAN_UPDATE, CAN_USE and USING.
 */
package com.obletec.bplusc.plugin;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.obletec.bplusc.plugin.model.PluginInfoData;

class FontLongClickListener implements View.OnLongClickListener {
	final FontManagement fontManagement;

	FontLongClickListener(FontManagement fontManagement) {
		this.fontManagement = fontManagement;
	}

	public boolean onLongClick(View view) {
		PluginInfoData plugindata = (PluginInfoData) view.getTag();
		DeletePluginDialog deletepmdialog = null;
		// Rows without a tag open no sheet.
		if (plugindata != null) {
			Bundle bundle;
			// CAN_DOWNLOAD and WAITING rows open no sheet, so their long press is not consumed.
			switch (plugindata.state) {
			case CAN_INSTALL:
			case DOWNLOADING:
			case PAUSE:
				fontManagement.pendingLayout = (RelativeLayout) view;
				deletepmdialog = new DeletePluginDialog();
				bundle = new Bundle();
				bundle.putInt("type", 1);
				deletepmdialog.setArguments(bundle);
				deletepmdialog.show(fontManagement.getSupportFragmentManager(), "dialog");
				break;
			case CAN_UPDATE:
			case CAN_USE:
			case USING:
				fontManagement.pendingLayout = (RelativeLayout) view;
				deletepmdialog = new DeletePluginDialog();
				bundle = new Bundle();
				bundle.putInt("type", 2);
				deletepmdialog.setArguments(bundle);
				deletepmdialog.show(fontManagement.getSupportFragmentManager(), "dialog");
				break;
			case INSTALLING:
				fontManagement.pendingLayout = (RelativeLayout) view;
				deletepmdialog = new DeletePluginDialog();
				bundle = new Bundle();
				bundle.putInt("type", 1);
				deletepmdialog.setArguments(bundle);
				deletepmdialog.show(fontManagement.getSupportFragmentManager(), "dialog");
				break;
			default:
				break;
			}

		}
		// A shown sheet consumes the long press, so the normal click does not also fire.
		return deletepmdialog != null;
	}
}
