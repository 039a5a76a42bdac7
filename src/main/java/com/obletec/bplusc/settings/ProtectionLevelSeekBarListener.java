/*
 * Listener for the eye-protection page's protection-level seek bar that copies each progress value
 * into the page's protectionProgress and a percent label, and that saves the page's eye-protection
 * flag, protection progress and protection value through AppSettings once a drag ends.
 */
package com.obletec.bplusc.settings;

import android.widget.SeekBar;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.reader.display.ReaderController;
import com.obletec.bplusc.reader.ui.DrawableHelper;

class ProtectionLevelSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   final EyeProtectionSettingPage page;
   final TextView textView;

   ProtectionLevelSeekBarListener(EyeProtectionSettingPage page, TextView textView) {
      this.page = page;
      this.textView = textView;
   }

   public void onStopTrackingTouch(SeekBar bar) {
      AppSettings.saveEyeProtection(this.page.eyeProtectionEnabled);
      AppSettings.saveProtectionProgress(this.page.protectionProgress);
      AppSettings.saveProtectionValue(this.page.protectionValue);
   }

   public void onStartTrackingTouch(SeekBar bar) {
   }

   public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      this.page.protectionProgress = progress;
      this.textView.setText(progress + "%");
      // Changes made in code while system brightness mode is off take the plain protectionOf path
      // and save the value at once; user drags, and any change in system mode, combine the
      // progress with the page's brightnessProgress, turn eye protection on, apply the overlay
      // colour and show the toggle as open.
      if(!fromUser && !AppSettings.isSystemBrightnessMode()) {
         this.page.protectionValue = ReaderController.getInstance().protectionOf(progress);
         AppSettings.saveProtectionValue(this.page.protectionValue);
      } else {
         this.page.protectionValue = ReaderController.getInstance().protectionWithBrightness(progress, this.page.brightnessProgress);
         this.page.eyeProtectionEnabled = true;
         ReaderController.getInstance().setOverlayColor(this.page.protectionValue);
         ReaderController.getInstance().enableEyeProtection();
         this.page.eyeProtectionToggle.setBackgroundDrawable(DrawableHelper.getDrawable(R.drawable.open_button));
      }
   }
}
