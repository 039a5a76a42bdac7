/*
 * Click handler that opens EyeProtectionSettingPage, using SystemSettingPage both as the intent's
 * context and as the activity that starts it.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;
import android.view.View;

class OpenEyeProtectionListener implements View.OnClickListener {
   final SystemSettingPage page;

   OpenEyeProtectionListener(SystemSettingPage page) {
      this.page = page;
   }

   public void onClick(View view) {
      Intent intent = new Intent(this.page, EyeProtectionSettingPage.class);
      this.page.startActivity(intent);
   }
}
