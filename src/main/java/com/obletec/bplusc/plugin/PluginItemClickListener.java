/*
 * Click handler for plugin center rows. It reads the row's PluginInfoData tag, records a tracking
 * event for the PDF (0203) and Office (0204) plugins, then opens PluginInfo for that id.
 */
package com.obletec.bplusc.plugin;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.plugin.model.PluginInfoData;

/**
 * 插件item点击事件监听器
 */
class PluginItemClickListener implements View.OnClickListener {
	final PluginManagement pluginManagement;

	PluginItemClickListener(PluginManagement pluginManagement) {
		this.pluginManagement = pluginManagement;
	}

	@Override
	public void onClick(View v) {
		PluginInfoData data = (PluginInfoData) v.getTag();
		
		if (data.id.equals("0203")) {
			pluginManagement.trackEventName = "set_pm_pdf";
			pluginManagement.startTrackOnEvent(pluginManagement.trackEventName, "");
		}
		else if (data.id.equals("0204")) {
			pluginManagement.trackEventName = "set_pm_office";
			pluginManagement.startTrackOnEvent(pluginManagement.trackEventName, "");
		}
		// 打开插件信息界面
		Intent intent = new Intent(pluginManagement, PluginInfo.class);
		intent.putExtra("PLUGIN_ID_TAG", data.id);
		// The screen is started for a result with request code 0, so its outcome comes back to
		// PluginManagement.
		pluginManagement.startActivityForResult(intent, 0);
	}
}
