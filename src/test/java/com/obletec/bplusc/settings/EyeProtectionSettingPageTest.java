/*
 * Drives the eye-protection settings page through Robolectric, with the reader's overlay replaced
 * by a plain view the test can inspect. Each test opens the page and moves its seek bars or
 * presses its buttons. It then reads back what AppSettings stored and what the overlay shows. The
 * expected overlay colours come from ReaderController's own protectionWithBrightness and
 * brightnessWithProtection, so the test checks how the page combines the two bars without fixing
 * the colour formula.
 */
package com.obletec.bplusc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.reader.display.ReaderController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EyeProtectionSettingPageTest {

	/** The layer the reader lays over its page. */
	View overlay = new View(RuntimeEnvironment.getApplication());

	/**
	 * The overlay is handed to the controller before the activity is built, so the page's changes
	 * land on this view.
	 */
	EyeProtectionSettingPage open() {
		ReaderController.getInstance().setOverlay(overlay, false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EyeProtectionSettingPage.class);
		return Robolectric.buildActivity(EyeProtectionSettingPage.class, intent).setup().get();
	}

	/**
	 * Replays a finger drag as the listener sees it: start, then a change flagged as coming from
	 * the user, then stop. The bar's progress is set first so any getProgress read during the
	 * callbacks matches.
	 */
	void drag(SeekBar bar, int progress) {
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		listener.onProgressChanged(bar, progress, true);
		listener.onStopTrackingTouch(bar);
	}

	@Test
	public void draggingABarShowsThePercentTurnsProtectionOnAndSavesTheOverlay() {
		EyeProtectionSettingPage page = open();
		// The brightness bar starts at 40 percent and protection starts switched off.
		assertEquals("40%", ((TextView) page.findViewById(R.id.eye_brightness_percent)).getText().toString());
		assertFalse(AppSettings.isEyeProtectionEnabled());

		drag(page.protectionSeekBar, 60);

		assertEquals("60%", ((TextView) page.findViewById(R.id.eye_protection_percent)).getText().toString());
		// The overlay colour combines the protection progress of 60 with the brightness progress,
		// which is still 40.
		int overlay = ReaderController.getInstance().protectionWithBrightness(60, 40);
		assertTrue(AppSettings.isEyeProtectionEnabled());
		assertEquals(60, AppSettings.getProtectionProgress());
		assertEquals(overlay, AppSettings.getProtectionValue());
		assertEquals(overlay, page.protectionValue);
		assertEquals(overlay, ((ColorDrawable) this.overlay.getBackground()).getColor());
		assertEquals(View.VISIBLE, this.overlay.getVisibility());

		// Moving brightness to 70 stores a value computed with the protection progress of 60 set
		// above.
		drag(page.brightnessSeekBar, 70);
		assertEquals("70%", ((TextView) page.findViewById(R.id.eye_brightness_percent)).getText().toString());
		assertEquals(70, AppSettings.getBrightnessProgress());
		assertEquals(ReaderController.getInstance().brightnessWithProtection(70, 60), AppSettings.getBrightnessValue());
	}

	@Test
	public void theToggleSwitchesProtectionAndTheResetRestoresTheDefaults() {
		EyeProtectionSettingPage page = open();
		// Each click flips protection and shows a matching toast; the overlay is visible when
		// protection is on and gone when it is off.
		page.eyeProtectionToggle.performClick();
		assertTrue(AppSettings.isEyeProtectionEnabled());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(page.getString(R.string.eye_protection_open), ShadowToast.getTextOfLatestToast());

		page.eyeProtectionToggle.performClick();
		assertFalse(AppSettings.isEyeProtectionEnabled());
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(page.getString(R.string.eye_protection_close), ShadowToast.getTextOfLatestToast());

		// Brightness is moved away from its default first so the reset has something to restore;
		// the defaults are 40 for brightness and 30 for protection.
		drag(page.brightnessSeekBar, 90);
		page.findViewById(R.id.eye_protection_reset).performClick();
		assertEquals(40, page.brightnessSeekBar.getProgress());
		assertEquals(30, page.protectionSeekBar.getProgress());
		assertEquals(40, AppSettings.getBrightnessProgress());
		assertEquals(30, AppSettings.getProtectionProgress());
		// After the reset, the stored values are the fixed defaults that the page writes alongside
		// the two progress levels.
		assertEquals(452931584, AppSettings.getBrightnessValue());
		assertEquals(1291845632, AppSettings.getProtectionValue());
	}
}
