/*
 * Click handler for the eye-protection toggle that flips the page's eyeProtectionEnabled flag,
 * swaps the toggle background, tells ReaderController to turn protection on or off, shows a short
 * toast and then saves the new flag.
 */
package com.obletec.bplusc.settings;

import android.view.View;
import android.widget.Toast;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.reader.display.ReaderController;
import com.obletec.bplusc.reader.ui.DrawableHelper;

class EyeProtectionToggleListener implements View.OnClickListener {
   final EyeProtectionSettingPage page;

   EyeProtectionToggleListener(EyeProtectionSettingPage page) {
      this.page = page;
   }

   public void onClick(View view) {
      // The current state is read from the page field, not from the toggle's drawable.
      if(this.page.eyeProtectionEnabled) {
         this.page.eyeProtectionEnabled = false;
         this.page.eyeProtectionToggle.setBackgroundDrawable(DrawableHelper.getDrawable(R.drawable.offline_close_background));
         ReaderController.getInstance().disableEyeProtection();
         Toast.makeText(this.page, R.string.eye_protection_close, Toast.LENGTH_SHORT).show();
      } else {
         this.page.eyeProtectionEnabled = true;
         this.page.eyeProtectionToggle.setBackgroundDrawable(DrawableHelper.getDrawable(R.drawable.open_button));
         ReaderController.getInstance().enableEyeProtection();
         Toast.makeText(this.page, R.string.eye_protection_open, Toast.LENGTH_SHORT).show();
      }

      // Saving after the branch stores the flipped value, whichever way the toggle went.
      AppSettings.saveEyeProtection(this.page.eyeProtectionEnabled);
   }
}
