/*
 * A padded text view showing the restore-defaults confirmation message.
 */
package com.obletec.bplusc.settings;

import android.content.Context;
import android.widget.TextView;

import com.chengshizhiguang.client.R;

/**
 * Body of the restore-defaults confirm dialog.
 */
class RestoreDefaultView extends TextView {

   RestoreDefaultView(Context context) {
      super(context);
      // 16 dp in pixels, truncated by the cast: density 2.0 gives 32 px on each side.
      int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
      setPadding(padding, padding, padding, padding);
      setText(R.string.setting_restore_default_confirm);
   }
}
