/*
 * Click handler that records a "set_plugin_manage" tracking event and opens PluginManagement.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.plugin.PluginManagement;

class PluginManageClickListener implements View.OnClickListener {

	final SettingCustomer customer;

	PluginManageClickListener(SettingCustomer customer) {
		this.customer = customer;
	}

	@Override
	public void onClick(View v) {

		this.customer.trackKey = "set_plugin_manage";
		this.customer.trackValue = "";
		this.customer.startTrackOnEvent(this.customer.trackKey,
				this.customer.trackValue);

		Intent intent = new Intent(this.customer, PluginManagement.class);
		this.customer.startActivity(intent);
		// When a new plugin is flagged, the red dot is hidden, the plugin row's compound drawables
		// are reset to pluginIcon on the left and pluginIconDefault on the right, and the flag is
		// cleared and then saved.
		if (AppSettings.hasNewPlugin()) {
			this.customer.pluginRedDot.setVisibility(View.GONE);
			this.customer.pluginView.setCompoundDrawables(
					this.customer.pluginIcon, null,
					this.customer.pluginIconDefault, null);

			AppSettings.setNewPlugin(false);
			AppSettings.save();
		}
	}
}
