/*
 * Listens for the unzip-complete broadcast on the plugin center screen and updates the matching
 * row after a successful install. Rows 0202 and 0203 are patched in place: the record is marked
 * installed, the status text is set to installed and the icon is reset from the record's icon
 * resource. The TTS voices 0401 and 0402 instead trigger a full refresh through
 * refreshPluginViews. Any other result, including a missing one, changes nothing.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.reader.ui.DrawableHelper;

/**
 * 解压插件广播接收器
 */
class PluginUnzipReceiver extends BroadcastReceiver {
	final PluginManagement pluginManagement;

	PluginUnzipReceiver(PluginManagement pluginManagement) {
		this.pluginManagement = pluginManagement;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The action is the unzip-complete name with the package name appended, the same action
		// TtsUnzipReceiver listens for.
		if ("PLUGIN_UNZIP_COMPLETEDcom.chengshizhiguang.client".equals(action)) {
			String pluginIdTag = intent.getStringExtra("PLUGIN_ID_TAG");
			String result = intent.getStringExtra("PLUGIN_IS_SUCCESS");
			// Only "true" counts as success, as for the font and voice screens.
			if ("true".equals(result)) {
				if (pluginIdTag != null) {
					if (pluginIdTag.equals("0202")) {
						// Both the tag and the child views come from the row view held on
						// PluginManagement, so that view must exist when the broadcast arrives.
						PluginInfoData data = (PluginInfoData) pluginManagement.pluginView0202.getTag();
						TextView statusView = (TextView) pluginManagement.pluginView0202.findViewById(com.chengshizhiguang.client.R.id.plugin_item_status);
						data.installed = true;
						statusView.setText(com.chengshizhiguang.client.R.string.plug_in_manage_status_installed);
						ImageView imageview = (ImageView) pluginManagement.pluginView0202.findViewById(com.chengshizhiguang.client.R.id.plugin_item_icon);
						imageview.setBackgroundDrawable(DrawableHelper.getDrawable(data.iconResId));
					}
					else if (pluginIdTag.equals("0203")) {//PDF阅读插件
						PluginInfoData data = (PluginInfoData) pluginManagement.pluginView0203.getTag();
						TextView statusView = (TextView) pluginManagement.pluginView0203.findViewById(com.chengshizhiguang.client.R.id.plugin_item_status);
						data.installed = true;
						statusView.setText(com.chengshizhiguang.client.R.string.plug_in_manage_status_installed);
						ImageView imageview = (ImageView) pluginManagement.pluginView0203.findViewById(com.chengshizhiguang.client.R.id.plugin_item_icon);
						imageview.setBackgroundDrawable(DrawableHelper.getDrawable(data.iconResId));
					}
					else if (pluginIdTag.equals("0402") || pluginIdTag.equals("0401")) {//TTS插件解压完成的处理
						pluginManagement.refreshPluginViews();
					}
				}
			}
		}
	}
}
