package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.settings.AppSettings;

/**
 * Resets the sliders to 40% brightness and 30% protection.
 */
class EyeProtectionResetListener implements View.OnClickListener {
   final EyeProtectionSettingPage page;

   EyeProtectionResetListener(EyeProtectionSettingPage page) {
      this.page = page;
   }

   public void onClick(View view) {
      // setProgress fires the listeners with fromUser false, which may save derived values. The
      // explicit saves that follow then overwrite them with the fixed defaults.
      this.page.brightnessSeekBar.setProgress(40);
      this.page.protectionSeekBar.setProgress(30);
      AppSettings.saveProtectionValue(1291845632);
      AppSettings.saveBrightnessValue(452931584);
      AppSettings.saveBrightnessProgress(40);
      AppSettings.saveProtectionProgress(30);
   }
}
