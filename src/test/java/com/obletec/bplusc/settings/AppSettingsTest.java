/*
 * AppSettings keeps its values in memory, and writes them to the app_settings preferences only
 * when save() is called; an init() after a setter keeps the in-memory value.
 */
package com.obletec.bplusc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	@Test
	public void settingsAreLoadedAtStartAndPersistedBySave() {
		// An instance exists before any init() call in this test.
		assertNotNull(AppSettings.getInstance());
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", 0);

		AppSettings.setDeviceId("dev-1");
		AppSettings.init(RuntimeEnvironment.getApplication());
		assertEquals("dev-1", AppSettings.getDeviceId());
		// Neither the setter nor init() wrote the value to the preferences.
		assertEquals(null, prefs.getString("device_id", null));

		AppSettings.save();
		assertEquals("dev-1", prefs.getString("device_id", null));
	}
}
