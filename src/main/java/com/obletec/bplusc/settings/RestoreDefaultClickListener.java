/*
 * Click handler that records a "set_recDefauSetting" tracking event and then shows a confirmation
 * dialog; only its confirm button, through ConfirmRestoreDefaultListener, restores the page's
 * defaults.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.reader.ui.CommonDialog;

class RestoreDefaultClickListener implements View.OnClickListener {
   final SystemSettingPage page;

   RestoreDefaultClickListener(SystemSettingPage page) {
      this.page = page;
   }

   public void onClick(View view) {
      this.page.trackKey = "set_recDefauSetting";
      this.page.trackValue = "";
      this.page.startTrackOnEvent(this.page.trackKey, this.page.trackValue);
      this.showRestoreDefaultDialog();
   }

   private void showRestoreDefaultDialog() {
      RestoreDefaultView restoreView = new RestoreDefaultView(this.page);
      // The dialog wraps a RestoreDefaultView, and each button listener receives this listener and
      // the dialog so it can reach the page and dismiss the dialog; setCancelable(true) also lets
      // the dialog close without either button.
      CommonDialog dialog = new CommonDialog(this.page, 0, 2);
      dialog.setView(restoreView).setPositiveButton(R.string.button_confirm, new ConfirmRestoreDefaultListener(this, dialog)).setNegativeButton(R.string.button_cancel, new DismissDialogListener(this, dialog));
      dialog.setCancelable(true);
      dialog.show();
   }
}
