/*
 * Click handler that records a "set_about" tracking event through the SettingCustomer's trackKey
 * and trackValue fields, then opens the HelpAbout screen with that customer as the launching
 * context.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.help.HelpAbout;

class AboutClickListener implements View.OnClickListener {

	final SettingCustomer customer;

	AboutClickListener(SettingCustomer customer) {
		this.customer = customer;
	}

	@Override
	public void onClick(View v) {

		customer.trackKey = "set_about";
		customer.trackValue = "";
		customer.startTrackOnEvent(customer.trackKey, customer.trackValue);
		Intent intent = new Intent(this.customer, HelpAbout.class);
		this.customer.startActivity(intent);
	}
}
