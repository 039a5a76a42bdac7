package com.obletec.bplusc.reader.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.chengshizhiguang.client.R;

/**
 * Opened after sign-in from the settings page; shows its text.
 */
public class UserInfoManagement extends Activity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      TextView text = new TextView(this);
      text.setText(R.string.user_info_text);
      setContentView(text);
   }
}
