package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

/**
 * Starts the login flow with the task held in accountBindTask.
 */
class AccountBindClickListener implements View.OnClickListener {

	final SettingCustomer customer;

	AccountBindClickListener(SettingCustomer customer) {
		this.customer = customer;
	}

	@Override
	public void onClick(View v) {

		LoginHelper.login(this.customer, customer.accountBindTask);
	}
}
