/*
 * Listener for the eye-protection page's brightness seek bar that copies each progress value into
 * the page's brightnessProgress and a percent label, and that saves the page's eye-protection
 * flag, brightness progress and brightness value through AppSettings once a drag ends.
 */
package com.obletec.bplusc.settings;

import android.widget.SeekBar;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.reader.display.ReaderController;
import com.obletec.bplusc.reader.ui.DrawableHelper;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   final EyeProtectionSettingPage page;
   final TextView textView;

   BrightnessSeekBarListener(EyeProtectionSettingPage page, TextView textView) {
      this.page = page;
      this.textView = textView;
   }

   public void onStopTrackingTouch(SeekBar bar) {
      AppSettings.saveEyeProtection(this.page.eyeProtectionEnabled);
      AppSettings.saveBrightnessProgress(this.page.brightnessProgress);
      AppSettings.saveBrightnessValue(this.page.brightnessValue);
   }

   public void onStartTrackingTouch(SeekBar bar) {
   }

   public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      this.page.brightnessProgress = progress;
      this.textView.setText(progress + "%");
      // Changes made in code while system brightness mode is off take the plain brightnessOf path
      // and save the value at once; user drags, and any change in system mode, combine the
      // progress with the page's protectionProgress, turn eye protection on, apply the overlay
      // colour and show the toggle as open.
      if(!fromUser && !AppSettings.isSystemBrightnessMode()) {
         this.page.brightnessValue = ReaderController.getInstance().brightnessOf(progress);
         AppSettings.saveBrightnessValue(this.page.brightnessValue);
      } else {
         this.page.brightnessValue = ReaderController.getInstance().brightnessWithProtection(progress, this.page.protectionProgress);
         this.page.eyeProtectionEnabled = true;
         ReaderController.getInstance().setOverlayColor(this.page.brightnessValue);
         ReaderController.getInstance().enableEyeProtection();
         this.page.eyeProtectionToggle.setBackgroundDrawable(DrawableHelper.getDrawable(R.drawable.open_button));
      }
   }
}
