package com.obletec.bplusc.reader.ui;

import android.graphics.drawable.Drawable;

import com.obletec.bplusc.httpservice.base.AppContext;

/**
 * A drawable of the app's resources by its id.
 */
public class DrawableHelper {

	public static Drawable getDrawable(int resId) {
		return AppContext.getContext().getResources().getDrawable(resId);
	}
}
