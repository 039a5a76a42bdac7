/*
 * Positive-button handler for the restore-default dialog built by RestoreDefaultClickListener; it
 * makes the owner's page restore its default settings and then dismisses that dialog.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.reader.ui.CommonDialog;

class ConfirmRestoreDefaultListener implements View.OnClickListener {
   final RestoreDefaultClickListener owner;
   final CommonDialog dialog;

   ConfirmRestoreDefaultListener(RestoreDefaultClickListener owner, CommonDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      this.owner.page.restoreDefaultSettings();
      this.dialog.dismiss();
   }
}
