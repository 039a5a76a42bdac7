/*
 * A long press on a TTS row offers deletion. The row is stored as selectedView for the dialog to
 * act on, and a DeletePluginDialog is shown. Type 2 is used for installed voices (usable,
 * updatable or in use), and type 1 for unfinished ones (downloading, downloaded, installing or
 * paused).
 */
package com.obletec.bplusc.plugin;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.obletec.bplusc.plugin.model.PluginInfoData;

/**
 * TTS item长按事件监听器
 */
class TtsItemLongClickListener implements View.OnLongClickListener {
	final TTSManagement ttsManagement;

	TtsItemLongClickListener(TTSManagement ttsManagement) {
		this.ttsManagement = ttsManagement;
	}

	@Override
	public boolean onLongClick(View v) {
		PluginInfoData viewData = (PluginInfoData) v.getTag();
		// Stays null for any other state, so the long press is not consumed.
		DeletePluginDialog dialog = null;
		if (viewData != null) {
			Bundle arg;
			switch (viewData.state) {
			case CAN_USE:
			case CAN_UPDATE:
			case USING:
				ttsManagement.selectedView = (RelativeLayout) v;
				dialog = new DeletePluginDialog();
				arg = new Bundle();
				arg.putInt("type", 2);
				dialog.setArguments(arg);
				dialog.show(ttsManagement.getSupportFragmentManager(), "dialog");
				break;
			case DOWNLOADING:
			case CAN_INSTALL:
			case INSTALLING:
			case PAUSE:
				ttsManagement.selectedView = (RelativeLayout) v;
				dialog = new DeletePluginDialog();
				arg = new Bundle();
				arg.putInt("type", 1);
				dialog.setArguments(arg);
				dialog.show(ttsManagement.getSupportFragmentManager(), "dialog");// 展示Dialog
				break;
			default:
				break;
			}
		}
		// A shown sheet consumes the long press, so the normal click does not also fire.
		return dialog != null;
	}
}
