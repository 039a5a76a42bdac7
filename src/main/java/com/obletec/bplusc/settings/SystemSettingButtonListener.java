/*
 * Click handler whose only action is asking SystemSettingPage to show its system setting.
 */
package com.obletec.bplusc.settings;

import android.view.View;

class SystemSettingButtonListener implements View.OnClickListener {
   final SystemSettingPage page;

   SystemSettingButtonListener(SystemSettingPage page) {
      this.page = page;
   }

   public void onClick(View view) {
      this.page.showSystemSetting();
   }
}
