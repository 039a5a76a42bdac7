/*
 * Click handler that starts logout with the customer's logoutCallback and a null second argument,
 * then pops every activity except one.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.login.LoginHelper;

class LogoutClickListener implements View.OnClickListener {

	final SettingCustomer customer;

	LogoutClickListener(SettingCustomer customer) {
		this.customer = customer;
	}

	@Override
	public void onClick(View v) {
		LoginHelper.logout(customer, null, customer.logoutCallback);
		
		CMActivity.popAllActivityExceptOne();		
	}
}
