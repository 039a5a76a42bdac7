/*
 * Click handler in the screen-timeout dialog that stores 300000 ms (5 minutes) in the page's
 * timeoutMillis before calling applyTimeout, marks its radio view checked and then dismisses the
 * dialog.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.reader.ui.DrawableHelper;

class Timeout5MinListener implements View.OnClickListener {
   final SystemSettingPage page;

   Timeout5MinListener(SystemSettingPage page) {
      this.page = page;
   }

   public void onClick(View view) {
      this.page.timeoutMillis = 300000;
      this.page.timeout5MinView.setBackgroundDrawable(DrawableHelper.getDrawable(R.drawable.setting_radio_button_checked));
      this.page.applyTimeout();
      this.page.timeoutDialog.dismiss();
   }
}
