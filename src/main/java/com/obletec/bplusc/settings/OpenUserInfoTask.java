/*
 * RefreshAgent task whose execute opens the UserInfoManagement activity, using the SettingCustomer
 * it was constructed with as both context and launcher.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;

import com.obletec.bplusc.login.RefreshAgent;
import com.obletec.bplusc.reader.ui.UserInfoManagement;

class OpenUserInfoTask extends RefreshAgent {

	final SettingCustomer customer;

	OpenUserInfoTask(SettingCustomer customer) {
		this.customer = customer;
	}

	@Override
	public void execute() {

		Intent intent = new Intent(this.customer, UserInfoManagement.class);
		this.customer.startActivity(intent);
	}
}
