package com.obletec.bplusc.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The panel that a personal page shows in place of its content while nobody is logged in.
 */
public class UnLoginView extends LinearLayout {

	/**
	 * Only a centred dark grey hint; the panel has no button of its own.
	 */
	public UnLoginView(Context context, Activity activity) {
		super(context);
		setGravity(Gravity.CENTER);
		TextView text = new TextView(context);
		text.setText("登录后查看个人空间，请按菜单键登录");
		text.setTextColor(Color.DKGRAY);
		addView(text);
	}
}
