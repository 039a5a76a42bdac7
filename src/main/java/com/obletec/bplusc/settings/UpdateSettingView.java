/*
 * RelativeLayout that inflates the update_setting layout without a parent and adds it as its only
 * child, sized to the full screen width with a height that follows its content.
 */
package com.obletec.bplusc.settings;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.view.ScreenUtil;

public class UpdateSettingView extends RelativeLayout {
   private View updateView = null;

   public UpdateSettingView(Context context) {
      super(context);
      LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflating with a null root drops the layout's own root layout parameters, so the
      // LayoutParams passed to addView below are what size the child.
      this.updateView = inflater.inflate(R.layout.update_setting, null);
      // The child spans the full screen width, and WRAP_CONTENT makes its height follow the
      // content.
      this.addView(this.updateView, new WindowManager.LayoutParams(ScreenUtil.getScreenWidth(context),
            ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_DITHER, PixelFormat.TRANSPARENT));
   }
}
