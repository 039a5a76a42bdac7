/*
 * LoginResultListener for SystemSettingPage whose success and failure callbacks are both empty, so
 * a login result causes no action here.
 */
package com.obletec.bplusc.settings;

import com.obletec.bplusc.bookshelf.LoginResultListener;

class LoginStateListener implements LoginResultListener {
   final SystemSettingPage page;

   LoginStateListener(SystemSettingPage page) {
      this.page = page;
   }

   public void loginSuccess() {
   }

   public void loginFailed() {
   }
}
