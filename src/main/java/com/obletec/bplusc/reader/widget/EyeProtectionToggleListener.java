/*
 * Toggles eye protection from the stored AppSettings flag. It switches the ReaderController's
 * protection, saves the new value, and sets the icon background to the open or closed drawable to
 * match.
 */
package com.obletec.bplusc.reader.widget;

import android.view.View;
import android.widget.ImageView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.reader.display.ReaderController;
import com.obletec.bplusc.settings.AppSettings;

class EyeProtectionToggleListener implements View.OnClickListener {
	final AbsScrollableIndicatorBar indicatorBar;
	final ImageView eyeIcon;

	EyeProtectionToggleListener(AbsScrollableIndicatorBar indicatorBar, ImageView eyeIcon) {
		this.indicatorBar = indicatorBar;
		this.eyeIcon = eyeIcon;
	}

	@Override
	public void onClick(View v) { 
		// The saved flag is read on each click, so the next click reverses whatever this one
		// writes.
		if (!AppSettings.isEyeProtectionEnabled()) {
			ReaderController.getInstance().enableEyeProtection();
			AppSettings.saveEyeProtection(true);
			eyeIcon.setBackgroundResource(R.drawable.eye_protection_open);
		}
		else {
			ReaderController.getInstance().disableEyeProtection();
			AppSettings.saveEyeProtection(false);
			eyeIcon.setBackgroundResource(R.drawable.eye_protection_close);
		}
	}
}
