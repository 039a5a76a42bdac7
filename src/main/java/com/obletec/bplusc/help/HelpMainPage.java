/*
 * Activity that shows the main help string resource as a single plain TextView.
 */
package com.obletec.bplusc.help;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.chengshizhiguang.client.R;

/**
 * Opened from the settings page; shows its text.
 */
public class HelpMainPage extends Activity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Built in code rather than from a layout, so this view is the whole screen.
      TextView text = new TextView(this);
      text.setText(R.string.help_main_text);
      setContentView(text);
   }
}
