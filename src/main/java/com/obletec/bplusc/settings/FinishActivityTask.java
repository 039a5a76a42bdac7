/*
 * RefreshAgent task whose execute finishes the SettingCustomer activity; its onCancel is
 * overridden to do nothing.
 */
package com.obletec.bplusc.settings;

import com.obletec.bplusc.login.RefreshAgent;

class FinishActivityTask extends RefreshAgent {

	final SettingCustomer customer;

	FinishActivityTask(SettingCustomer customer) {
		this.customer = customer;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void execute() {
		customer.finish();
	}
}
