package com.obletec.bplusc.reader.widget;

import android.app.Activity;
import android.view.View;

import com.obletec.bplusc.settings.BrightnessHelper;

/**
 * Switches night mode off or on, based on the stored eye-protection flag that it also writes.
 */
class NightModeClickListener implements View.OnClickListener {
	final ScrollableIndicatorBar indicatorBar;

	NightModeClickListener(ScrollableIndicatorBar indicatorBar) {
		this.indicatorBar = indicatorBar;
	}
	@Override
	public void onClick(View v) {
		// Eye protection, the bar style and the activity brightness all change together. The bar's
		// context must be an Activity, or the cast fails. The toggle reads the flag it writes.
		if (BrightnessHelper.isEyeProtectionOn()) {
			BrightnessHelper.applyEyeProtection(false);
			indicatorBar.applyNightMode(false);
			BrightnessHelper.applyBrightnessMode((Activity)indicatorBar.context, false);
		}
		else {
			BrightnessHelper.applyEyeProtection(true);
			indicatorBar.applyNightMode(true);
			BrightnessHelper.applyBrightnessMode((Activity)indicatorBar.context, true);
		}
	}
}
