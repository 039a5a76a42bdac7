package com.obletec.bplusc.reader.ui;

import android.graphics.drawable.Drawable;

import com.obletec.bplusc.httpservice.base.AppContext;

/**
 * Drawable lookup by resource id, from the app's resources.
 */
public class DrawableHelper {

   public static Drawable getDrawable(int resId) {
      // Looked up through the app context, so no activity theme applies.
      return AppContext.getContext().getResources().getDrawable(resId);
   }
}
