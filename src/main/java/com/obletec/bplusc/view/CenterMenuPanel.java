/*
 * Builds a horizontal row of equal-width entries from three parallel arrays, can highlight one of
 * them, and closes itself when Back or Menu is released. The caller adds it to a window and must
 * pass that window's manager through setWindowManager, or dismiss cannot remove it. "showing"
 * follows attach and dismiss. release dismisses the panel, then drops the listeners, children and
 * manager.
 */
package com.obletec.bplusc.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The menu that the menu key shows at the bottom of the screen, added to the window manager. Each
 * entry is a text under its icon, tagged with its value.
 */
public class CenterMenuPanel extends LinearLayout {

	public boolean showing;
	private WindowManager mWindowManager;

	public CenterMenuPanel(Context context, int[] icons, int[] texts, int[] values) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xEE222222);
		setFocusableInTouchMode(true);
		// The loop runs over values, so icons and texts must be at least as long. Width 0 with
		// weight 1 splits the row equally, for example four entries a quarter each.
		for (int i = 0; i < values.length; i++) {
			TextView item = new TextView(context);
			item.setTag(values[i]);
			item.setText(texts[i]);
			item.setTextColor(Color.WHITE);
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, 12, 0, 12);
			item.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
			item.setBackgroundColor(Color.TRANSPARENT);
			addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setWindowManager(WindowManager windowManager) {
		mWindowManager = windowManager;
	}

	/**
	 * An index outside the children, such as -1, clears every highlight.
	 */
	public void setSelectedIndex(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			item.setSelected(i == index);
			item.setBackgroundColor(i == index ? 0xFF1E6FD9 : Color.TRANSPARENT);
		}
	}

	/**
	 * Sets the listener only on the children that exist now, so it must follow construction; the
	 * listener tells the entries apart by their tags, and null removes click handling.
	 */
	public void setOnItemClickListener(View.OnClickListener listener) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showing = true;
		// Taking focus on attach, allowed by the touch-mode focusability set above, sends key
		// events to dispatchKeyEvent.
		requestFocus();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key's release closes the panel; the press goes on to the default handling.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU)
				&& event.getAction() == KeyEvent.ACTION_UP) {
			dismiss();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public void dismiss() {
		showing = false;
		// The parent check skips removal when the panel is not attached, so calling dismiss twice,
		// or calling release after dismiss, does nothing more.
		if (mWindowManager != null && getParent() != null) {
			mWindowManager.removeView(this);
		}
	}

	public void release() {
		dismiss();
		setOnItemClickListener(null);
		removeAllViews();
		mWindowManager = null;
	}
}
