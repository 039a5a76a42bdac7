/*
 * Checks the brightness helper against a Robolectric activity in one pass. It covers four things:
 * the system brightness round-trips, and the window brightness comes from the saved level with a
 * floor, or -1 when the system is followed. It also checks that eye protection is stored in the
 * app_settings preferences and that the screen-off time round-trips through system settings.
 */
package com.obletec.bplusc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrightnessHelperTest {

	@Test
	public void windowBrightnessFollowsTheSystemOrTheSavedLevelFlooredAt30() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BrightnessHelper.setScreenBrightness(activity, 200);
		assertEquals(200, BrightnessHelper.getScreenBrightness(activity));

		AppSettings.setBrightness(10);
		BrightnessHelper.applyBrightnessMode(activity, false);
		// A saved level of 10 is raised to the floor of 30, so the window gets 30/255, about
		// 0.118.
		assertEquals(30 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
		AppSettings.setBrightness(200);
		BrightnessHelper.applyBrightnessMode(activity, false);
		assertEquals(200 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
		BrightnessHelper.applyBrightnessMode(activity, true);
		// -1 is the window value that hands brightness back to the system setting.
		assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);

		BrightnessHelper.applyEyeProtection(true);
		assertTrue(BrightnessHelper.isEyeProtectionOn());
		assertTrue(activity.getSharedPreferences("app_settings", 0).getBoolean("eye_protection", false));

		// Seeds a starting timeout so the set on the next line replaces a value already present.
		Settings.System.putInt(activity.getContentResolver(), "screen_off_timeout", 30000);
		BrightnessHelper.setScreenOffTime(activity, 300000);
		assertEquals(300000, BrightnessHelper.getScreenOffTime(activity));
	}
}
