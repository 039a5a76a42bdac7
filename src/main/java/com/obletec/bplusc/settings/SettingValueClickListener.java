/*
 * Opens a single-choice dialog of the page's listen-quality labels with the saved value
 * preselected; a pick closes it and passes the row index to the page.
 */
package com.obletec.bplusc.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.chengshizhiguang.client.R;

/**
 * Shows the listen-quality choices; a choice is saved on the platform.
 */
class SettingValueClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
   final SystemSettingPage page;

   SettingValueClickListener(SystemSettingPage page) {
      this.page = page;
   }

   public void onClick(View view) {
      // Rows come from the page's labels, and indexOfValue maps the saved value to its row, giving
      // row 0 when the value is not in the list.
      String[] options = (String[]) page.valueOptions.toArray(new String[0]);
      new AlertDialog.Builder(page).setTitle(R.string.setting_listen_quality)
            .setSingleChoiceItems(options, SystemSettingPage.indexOfValue(page, page.savedSettingValue), this).show();
   }

   public void onClick(DialogInterface dialog, int which) {
      // A single-choice list does not close the dialog by itself, so it is dismissed before the
      // page starts its request.
      dialog.dismiss();
      page.chooseSettingValue(which);
   }
}
