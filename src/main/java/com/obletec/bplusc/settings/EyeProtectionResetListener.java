/*
 * Reset handler for the eye-protection page that moves both seek bars to their default progress
 * and saves the default progress and value for both brightness and protection.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.settings.AppSettings;

class EyeProtectionResetListener implements View.OnClickListener {
   final EyeProtectionSettingPage page;

   EyeProtectionResetListener(EyeProtectionSettingPage page) {
      this.page = page;
   }

   public void onClick(View view) {
      // Changing progress in code calls the seek bar listeners with fromUser false, and this
      // happens before the defaults below are saved.
      this.page.brightnessSeekBar.setProgress(AppSettings.DEFAULT_BRIGHTNESS_PROGRESS);
      this.page.protectionSeekBar.setProgress(AppSettings.DEFAULT_PROTECTION_PROGRESS);
      AppSettings.saveProtectionValue(AppSettings.DEFAULT_PROTECTION_VALUE);
      AppSettings.saveBrightnessValue(AppSettings.DEFAULT_BRIGHTNESS_VALUE);
      AppSettings.saveBrightnessProgress(AppSettings.DEFAULT_BRIGHTNESS_PROGRESS);
      AppSettings.saveProtectionProgress(AppSettings.DEFAULT_PROTECTION_PROGRESS);
   }
}
