package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

/**
 * Starts login with loginOptionTask, chosen by the customer screen.
 */
class LoginOptionClickListener implements View.OnClickListener {

	final SettingCustomer customer;

	LoginOptionClickListener(SettingCustomer customer) {
		this.customer = customer;
	}

	@Override
	public void onClick(View v) {
		LoginHelper.login(this.customer, this.customer.loginOptionTask);
	}
}
