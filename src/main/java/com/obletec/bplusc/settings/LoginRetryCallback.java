/*
 * LoginCallback that SettingResultHandler gives to DialogHelper; when resend is true it shows the
 * page's loading state and requests the setting value again, otherwise it shows a short network
 * error toast.
 */
package com.obletec.bplusc.settings;

import android.widget.Toast;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.login.LoginCallback;

class LoginRetryCallback implements LoginCallback {
   final SettingResultHandler handler;

   LoginRetryCallback(SettingResultHandler handler) {
      this.handler = handler;
   }

   public void resendRequest(boolean resend) {
      if(resend) {
         this.handler.page.showLoading();
         this.handler.page.requestSettingValue();
      } else {
         Toast.makeText(this.handler.page, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
      }

   }
}
