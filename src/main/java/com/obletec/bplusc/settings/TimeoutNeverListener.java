/*
 * Click handler in the screen-timeout dialog that stores Integer.MAX_VALUE, one of the values
 * isPresetTimeout accepts, in the page's timeoutMillis before calling applyTimeout, marks its
 * radio view checked and then dismisses the dialog.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.reader.ui.DrawableHelper;

class TimeoutNeverListener implements View.OnClickListener {
   final SystemSettingPage page;

   TimeoutNeverListener(SystemSettingPage page) {
      this.page = page;
   }

   public void onClick(View view) {
      this.page.timeoutMillis = Integer.MAX_VALUE;
      this.page.timeoutNeverView.setBackgroundDrawable(DrawableHelper.getDrawable(R.drawable.setting_radio_button_checked));
      this.page.applyTimeout();
      this.page.timeoutDialog.dismiss();
   }
}
