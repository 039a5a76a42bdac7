package com.obletec.bplusc.reader.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The app's button dialog: a content view over a row of buttons (positive, then negative).
 * The ints name its style and its number of buttons; each button's listener decides whether it
 * closes the dialog.
 */
public class CommonDialog extends Dialog {

	private final LinearLayout mContent;
	private final LinearLayout mButtons;

	public CommonDialog(Context context, int style, int buttonCount) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mButtons = new LinearLayout(context);
		mContent.addView(mButtons);
		setContentView(mContent);
	}

	public CommonDialog setView(View view) {
		mContent.addView(view, 0);
		return this;
	}

	public CommonDialog setPositiveButton(int textId, View.OnClickListener listener) {
		return addButton(0, textId, listener);
	}

	public CommonDialog setNegativeButton(int textId, View.OnClickListener listener) {
		return addButton(mButtons.getChildCount(), textId, listener);
	}

	private CommonDialog addButton(int index, int textId, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(textId);
		button.setOnClickListener(listener);
		mButtons.addView(button, index, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return this;
	}
}
