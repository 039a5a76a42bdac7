/*
 * Click handler that records a "set_screenSaverTime" tracking event on SystemSettingPage and then
 * asks the page to show its timeout dialog.
 */
package com.obletec.bplusc.settings;

import android.view.View;

class ScreenSaverClickListener implements View.OnClickListener {
   final SystemSettingPage page;

   ScreenSaverClickListener(SystemSettingPage page) {
      this.page = page;
   }

   public void onClick(View view) {
      this.page.trackKey = "set_screenSaverTime";
      this.page.trackValue = "";
      this.page.startTrackOnEvent(this.page.trackKey, this.page.trackValue);
      this.page.showTimeoutDialog();
   }
}
