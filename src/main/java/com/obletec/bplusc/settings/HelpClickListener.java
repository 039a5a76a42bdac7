/*
 * Click handler that records a "set_help" tracking event through the SettingCustomer's trackKey
 * and trackValue fields, then starts the HelpMainPage activity from that customer.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.help.HelpMainPage;

class HelpClickListener implements View.OnClickListener {

	final SettingCustomer customer;

	HelpClickListener(SettingCustomer customer) {
		this.customer = customer;
	}

	@Override
	public void onClick(View v) {

		this.customer.trackKey = "set_help";
		this.customer.trackValue = "";
		this.customer.startTrackOnEvent(this.customer.trackKey,
				this.customer.trackValue);

		Intent intent = new Intent(this.customer, HelpMainPage.class);
		this.customer.startActivity(intent);
	}
}
