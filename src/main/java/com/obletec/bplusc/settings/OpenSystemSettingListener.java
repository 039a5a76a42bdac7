/*
 * Click handler that opens SystemSettingPage, using the SettingCustomer both as the intent's
 * context and as the activity that starts it.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;
import android.view.View;

class OpenSystemSettingListener implements View.OnClickListener {
   final SettingCustomer customer;

   OpenSystemSettingListener(SettingCustomer customer) {
      this.customer = customer;
   }

   public void onClick(View v) {
      Intent intent = new Intent(this.customer, SystemSettingPage.class);
      this.customer.startActivity(intent);
   }
}
