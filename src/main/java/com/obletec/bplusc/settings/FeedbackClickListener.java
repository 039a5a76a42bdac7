/*
 * Click handler that records a "set_feedBack" tracking event, then calls LoginHelper.login with
 * the customer's feedbackTask as the task to run.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

class FeedbackClickListener implements View.OnClickListener {

	final SettingCustomer customer;

	FeedbackClickListener(SettingCustomer customer) {
		this.customer = customer;
	}

	@Override
	public void onClick(View v) {
		
		customer.trackKey = "set_feedBack";
		customer.trackValue = "";
		customer.startTrackOnEvent(customer.trackKey, customer.trackValue);

		LoginHelper.login(this.customer, this.customer.feedbackTask);
	}
}
