package com.obletec.bplusc.reader.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.login.LoginManager;

/**
 * Opened after sign-in from the settings page; shows its text and the signed-in account's number.
 */
public class UserInfoManagement extends Activity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      TextView text = new TextView(this);
      // The account is read once, at creation; a null user shows as "null".
      text.setText(getString(R.string.user_info_text) + "\n" + LoginManager.getUser());
      setContentView(text);
   }
}
