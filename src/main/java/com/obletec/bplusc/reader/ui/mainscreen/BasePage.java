package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.view.LogionLoadingHintView;

import java.util.HashMap;

/**
 * A tab page of the main screen. The host activity passes on its lifecycle, key events and the
 * tab's variables; the page shows a loading hint over its content while data loads.
 */
public abstract class BasePage extends FrameLayout {

	protected SuperAbstractActivity mParent;
	private LogionLoadingHintView mLoadingHint;

	public BasePage(Context context, SuperAbstractActivity parent) {
		super(context);
		mParent = parent;
	}

	public abstract void refresh();

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	/**
	 * The host hands the page the variables of the tab that it now shows.
	 */
	public void updatePageVariables(HashMap variables) {
	}

	/**
	 * Called before the host switches the page to another tab.
	 */
	public void savePageVariables() {
	}

	public void clear() {
		hideLogionLoadingHintView();
		// Hides first so loading stops; the old view stays a hidden child, and the next show
		// inflates and adds a new one.
		mLoadingHint = null;
	}

	protected void showLogionLoadingHintView() {
		if (mLoadingHint == null) {
			// Inflated once without attaching, so it is added below only while it has no parent.
			mLoadingHint = (LogionLoadingHintView) LayoutInflater.from(getContext()).inflate(
					R.layout.logion_loading_data_hint, this, false);
		}
		// Repeated shows don't add it twice.
		if (mLoadingHint.getParent() == null) {
			addView(mLoadingHint);
		}
		mLoadingHint.setVisibility(View.VISIBLE);
		mLoadingHint.startLoading();
	}

	protected void hideLogionLoadingHintView() {
		// Does nothing before the first show.
		if (mLoadingHint != null) {
			mLoadingHint.stopLoading();
			mLoadingHint.setVisibility(View.GONE);
		}
	}

	protected void showLoadingHint() {
		showLogionLoadingHintView();
	}

	protected void hideLoadingHint() {
		hideLogionLoadingHintView();
	}

	/**
	 * No caller shows a cancel view over the page, so there is none to hide.
	 */
	protected void hideCancelView() {
	}

}
