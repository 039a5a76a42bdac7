/*
 * RefreshAgent task that opens TheThirdPartLoginWebPage with a "URL" extra ending in the current
 * token id from ApkInstaller, a "login_type" extra of "2" and a "private_tag" extra set to true.
 * The token id is read each time execute runs.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;

import com.obletec.bplusc.login.RefreshAgent;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.web.TheThirdPartLoginWebPage;

class ThirdPartyLoginTask extends RefreshAgent {

	final SettingCustomer customer;

	ThirdPartyLoginTask(SettingCustomer customer) {
		this.customer = customer;
	}

	@Override
	public void execute() {

		Intent intentTypeSelector = new Intent(this.customer,
				TheThirdPartLoginWebPage.class);
		intentTypeSelector
				.putExtra("URL",
						"https://wap.reader.example/hbc/p/private.jsp?vt=3&tokenid="
								+ ApkInstaller.getTokenId());
		intentTypeSelector.putExtra("login_type",
				"2");
		intentTypeSelector.putExtra("private_tag", true);
		this.customer.startActivity(intentTypeSelector);
	}
}
