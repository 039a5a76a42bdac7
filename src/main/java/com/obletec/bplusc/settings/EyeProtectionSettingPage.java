/*
 * Shows the eye-protection switch, its two level bars and a reset button. onCreate makes sure the
 * settings are loaded, copies the stored values into fields, shows them on the toggle, labels and
 * bars, and then hands this page to listener objects that react to the user's input.
 */
package com.obletec.bplusc.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.reader.ui.DrawableHelper;

/**
 * Eye-protection settings: the on/off toggle, the brightness and protection-level bars, and reset.
 * The bar values are overlay colours (ARGB), stored apart from the screen brightness level.
 */
public class EyeProtectionSettingPage extends CMActivity {
   /**
    * Working copies of the stored settings, read once in onCreate.
    */
   boolean eyeProtectionEnabled;
   int brightnessProgress;
   int brightnessValue;
   int protectionProgress;
   int protectionValue;
   View eyeProtectionToggle;
   SeekBar brightnessSeekBar;
   SeekBar protectionSeekBar;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // init has to run before the getters below so they return stored values rather than declared
      // defaults.
      AppSettings.init(this);
      setContentView(R.layout.eye_protection_setting);
      eyeProtectionEnabled = AppSettings.isEyeProtectionEnabled();
      brightnessProgress = AppSettings.getBrightnessProgress();
      brightnessValue = AppSettings.getBrightnessValue();
      protectionProgress = AppSettings.getProtectionProgress();
      protectionValue = AppSettings.getProtectionValue();

      eyeProtectionToggle = findViewById(R.id.eye_protection_toggle);
      // The toggle's background shows the stored state when the page opens.
      eyeProtectionToggle.setBackgroundDrawable(DrawableHelper.getDrawable(eyeProtectionEnabled ? R.drawable.open_button : R.drawable.offline_close_background));
      eyeProtectionToggle.setOnClickListener(new EyeProtectionToggleListener(this));

      TextView brightnessText = (TextView) findViewById(R.id.eye_brightness_percent);
      TextView protectionText = (TextView) findViewById(R.id.eye_protection_percent);
      // Labels show the stored progress with a percent sign, so 40 reads "40%".
      brightnessText.setText(brightnessProgress + "%");
      protectionText.setText(protectionProgress + "%");
      brightnessSeekBar = (SeekBar) findViewById(R.id.eye_brightness_seekbar);
      protectionSeekBar = (SeekBar) findViewById(R.id.eye_protection_seekbar);
      // The stored positions are shown before the listeners are attached, so opening the page
      // changes nothing.
      brightnessSeekBar.setProgress(brightnessProgress);
      protectionSeekBar.setProgress(protectionProgress);
      // Each bar listener gets the label that goes with its bar.
      brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this, brightnessText));
      protectionSeekBar.setOnSeekBarChangeListener(new ProtectionLevelSeekBarListener(this, protectionText));
      // The reset button gets its own listener holding this page.
      findViewById(R.id.eye_protection_reset).setOnClickListener(new EyeProtectionResetListener(this));
   }
}
