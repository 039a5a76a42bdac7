/*
 * RefreshAgent task whose execute refreshes the main activity's bookshelf, but only while that
 * activity reports 3 as its current tab index.
 */
package com.obletec.bplusc.settings;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.login.RefreshAgent;

class BookshelfCheckTask extends RefreshAgent {

	final SettingCustomer customer;

	BookshelfCheckTask(SettingCustomer customer) {
		this.customer = customer;
	}

	@Override
	public void execute() {
		if (LocalMainActivity.getInstance().getCurrentTab() == 3) {
			LocalMainActivity.getInstance().refreshBookshelf();
		}
	}

}
