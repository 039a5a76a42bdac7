package com.obletec.bplusc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The "loading" hint shown over a page while its data loads: the root of
 * R.layout.logion_loading_data_hint, whose spinner turns only while loading.
 */
public class LogionLoadingHintView extends LinearLayout {

	public LogionLoadingHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startLoading() {
		setSpinnerVisibility(View.VISIBLE);
	}

	public void stopLoading() {
		// INVISIBLE keeps the spinner's space in the layout.
		setSpinnerVisibility(View.INVISIBLE);
	}

	public void destroy() {
		stopLoading();
		// After destroy there are no children, so start and stop do nothing.
		removeAllViews();
	}

	private void setSpinnerVisibility(int visibility) {
		// Child 0 is taken as the spinner; with no children nothing changes.
		if (getChildCount() > 0) {
			getChildAt(0).setVisibility(visibility);
		}
	}
}
