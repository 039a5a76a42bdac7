package com.obletec.bplusc.plugin;

import android.app.Dialog;
import android.content.Context;

/**
 * The window of a sheet shown at the bottom of the screen.
 */
public class BottomDialog extends Dialog {

	/**
	 * Adds nothing to Dialog; its look comes from the theme passed in.
	 */
	public BottomDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
}
