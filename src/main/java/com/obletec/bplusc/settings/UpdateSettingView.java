package com.obletec.bplusc.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.view.ScreenUtil;

/**
 * Container that inflates the update_setting layout at full screen width.
 */
public class UpdateSettingView extends RelativeLayout {
   private View updateView = null;

   public UpdateSettingView(Context context) {
      super(context);
      LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
      this.updateView = inflater.inflate(R.layout.update_setting, null);
      // The child spans the full screen width, and -2 (WRAP_CONTENT) makes its height follow the
      // content.
      this.addView(this.updateView, new WindowManager.LayoutParams(ScreenUtil.getScreenWidth(context), -2, 0, 0, 1000, 135168, -2));
   }
}
