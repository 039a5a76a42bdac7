/*
 * RefreshAgent task whose execute opens the CommentIssue activity, using the SettingCustomer
 * passed to its constructor as the launching context.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;

import com.obletec.bplusc.login.RefreshAgent;
import com.obletec.bplusc.reader.ui.CommentIssue;

class CommentIssueTask extends RefreshAgent {

	final SettingCustomer customer;

	CommentIssueTask(SettingCustomer customer) {
		this.customer = customer;
	}

	@Override
	public void execute() {

		Intent intent = new Intent(this.customer, CommentIssue.class);
		this.customer.startActivity(intent);
	}
}
