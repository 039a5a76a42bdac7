/*
 * Negative-button handler for the restore-default dialog; clicking it dismisses the dialog without
 * restoring anything, so the page's settings stay as they were.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.reader.ui.CommonDialog;

class DismissDialogListener implements View.OnClickListener {
   final RestoreDefaultClickListener owner;
   final CommonDialog dialog;

   DismissDialogListener(RestoreDefaultClickListener owner, CommonDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
