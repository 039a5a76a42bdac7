/*
 * Handler that takes the status of the page's setting request from arg1, hides the loading
 * indicator and updates the page. Status "0" keeps savedSettingValue and saves it to AppSettings;
 * "7071" opens a login dialog whose LoginRetryCallback can resend the request; "-1" and "9009"
 * reload the stored value. Any other code only reaches the summary refresh at the end.
 */
package com.obletec.bplusc.settings;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.httpservice.network.HttpServiceManager;
import com.obletec.bplusc.util.Logger;

class SettingResultHandler extends Handler {
   final SystemSettingPage page;

   SettingResultHandler(SystemSettingPage page) {
      this.page = page;
   }

   public void handleMessage(Message message) {
      super.handleMessage(message);
      // arg1 is turned into text so it can be compared with string codes such as "0".
      String status = String.valueOf(message.arg1);
      this.page.hideLoading();
      Logger.debug("setting", "status=" + status);
      if(status != null) {
         if(status.equals("0")) {
            // currentValue becomes the option label at the index that indexOfValue finds for
            // savedSettingValue.
            this.page.currentValue = (String)this.page.valueOptions.get(SystemSettingPage.indexOfValue(this.page, this.page.savedSettingValue));
            AppSettings.saveSettingValue(this.page.savedSettingValue);
            AppSettings.save();
            // The network check comes first, so with no network the network error hint is shown
            // even though the value was saved.
            if(!HttpServiceManager.getInstance().isNetworkAvailable()) {
               Toast.makeText(this.page, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
            } else if(this.page.isRestoreDefault) {
               Toast.makeText(this.page, R.string.settingPref_backto_default_success, Toast.LENGTH_SHORT).show();
            } else {
               Toast.makeText(this.page, R.string.settings_saveMofify_success, Toast.LENGTH_LONG).show();
            }
         } else {
            if (status.equalsIgnoreCase("7071")) {
               // ask the user to log in again, then resend the request
               if (!DialogHelper.isShowing(this.page)) {
                  new DialogHelper(this.page).show(true, status, new LoginRetryCallback(this));
               }
            } else if (status.equalsIgnoreCase("-1") || status.equalsIgnoreCase("9009")) {
               // request failed: fall back to the stored value
               this.page.savedSettingValue = AppSettings.loadSettingValue();
               // savedSettingValue has just been reloaded from AppSettings, so the label goes back
               // to the stored option.
               this.page.currentValue = (String)this.page.valueOptions.get(SystemSettingPage.indexOfValue(this.page, this.page.savedSettingValue));
               if(!HttpServiceManager.getInstance().isNetworkAvailable()) {
                  Toast.makeText(this.page, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
               } else if(this.page.isRestoreDefault) {
                  try {
                     // When restoring defaults, success is judged by whether the reloaded label
                     // contains the stored value as text; any exception here, such as a null
                     // label, is caught and only printed.
                     if(this.page.currentValue.contains(String.valueOf(this.page.savedSettingValue))) {
                        Toast.makeText(this.page, R.string.settingPref_backto_default_success, Toast.LENGTH_SHORT).show();
                     } else {
                        Toast.makeText(this.page, R.string.setting_saveListenQuilityFiled, Toast.LENGTH_SHORT).show();
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               } else {
                  Toast.makeText(this.page, R.string.setting_saveModify_fialed, Toast.LENGTH_LONG).show();
               }
            }
         }
      }

      // The summary is refreshed from savedSettingValue after each message, but only while
      // currentValue is set and the label found is not null.
      if(this.page.currentValue != null) {
         String summary = (String)this.page.valueOptions.get(SystemSettingPage.indexOfValue(this.page, this.page.savedSettingValue));
         if(summary != null) {
            this.page.summaryView.setText(summary);
         }
      }

   }
}
