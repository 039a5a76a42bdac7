/*
 * Click handler for the receive-message toggle on SystemSettingPage that flips
 * receiveMessageEnabled, records an on or off tracking event, swaps the toggle's background and
 * saves the new flag through AppSettings.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.reader.ui.DrawableHelper;

class ReceiveMessageToggleListener implements View.OnClickListener {
   final SystemSettingPage page;

   ReceiveMessageToggleListener(SystemSettingPage page) {
      this.page = page;
   }

   public void onClick(View view) {
      if (this.page.receiveMessageEnabled) {
         // The event key names the new state: turning the toggle off sends "set_receiveMess_off",
         // turning it on sends "set_receiveMess_on".
         this.page.trackKey = "set_receiveMess_off";
         this.page.trackValue = "";
         this.page.startTrackOnEvent(this.page.trackKey, this.page.trackValue);
         this.page.receiveMessageEnabled = false;
         this.page.receiveMessageToggle.setBackgroundDrawable(DrawableHelper.getDrawable(R.drawable.offline_close_background));
      } else {
         this.page.trackKey = "set_receiveMess_on";
         this.page.trackValue = "";
         this.page.startTrackOnEvent(this.page.trackKey, this.page.trackValue);
         this.page.receiveMessageEnabled = true;
         this.page.receiveMessageToggle.setBackgroundDrawable(DrawableHelper.getDrawable(R.drawable.open_button));
      }

      // Saved once after either branch, so the stored value always equals the flipped flag.
      AppSettings.saveReceiveMessage(this.page.receiveMessageEnabled);
   }
}
