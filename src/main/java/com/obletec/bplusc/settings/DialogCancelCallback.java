/*
 * CancelListener that sets the page's updateView to null when cancelled, so the page stops holding
 * that view.
 */
package com.obletec.bplusc.settings;

import com.obletec.bplusc.view.CancelListener;

class DialogCancelCallback implements CancelListener {
   final SystemSettingPage page;

   DialogCancelCallback(SystemSettingPage page) {
      this.page = page;
   }

   public void cancel() {
      this.page.updateView = null;
   }
}
