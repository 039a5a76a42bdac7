/*
 * Tests how DeviceIdUtil picks ids. The installation id is kept in a file. The device id is taken
 * from the IMEI when it has fifteen characters, otherwise from ANDROID_ID, and is saved in
 * AppSettings so later calls return the saved value. Each test starts with the cached installation
 * id cleared by reflection, the phone-state permission granted and a known ANDROID_ID.
 */
package com.obletec.bplusc.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obletec.bplusc.settings.AppSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// a new process has no id read yet (the app's start may have read one in this process)
		Field cached = DeviceIdUtil.class.getDeclaredField("installationId");
		// The field is static, so it is reset through reflection with a null instance.
		cached.setAccessible(true);
		cached.set(null, null);
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
	}

	private void setImei(String imei) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
	}

	@Test
	public void installationIdIsKeptInAFile() throws Exception {
		String id = DeviceIdUtil.getInstallationId(app);
		// The id is 36 characters long and the INSTALLATION file holds exactly that text, so a
		// second call returns the same id.
		assertEquals(36, id.length());
		assertEquals(id, new String(Files.readAllBytes(new File(app.getFilesDir(), "INSTALLATION").toPath())));
		assertEquals(id, DeviceIdUtil.getInstallationId(app));
	}

	@Test
	public void deviceIdIsTheImeiAndIsSaved() {
		setImei("861234567890123");
		assertEquals("861234567890123", DeviceIdUtil.getDeviceId(app));
		assertEquals("861234567890123", AppSettings.getDeviceId());

		// Once a device id has been saved, a changed IMEI is ignored.
		setImei("999999999999999");
		assertEquals("861234567890123", DeviceIdUtil.getDeviceId(app));
	}

	@Test
	public void deviceIdFallsBackToAndroidIdWhenTheImeiIsNotFifteenCharacters() {
		setImei("12345");
		assertEquals("a1b2c3d4e5f60718", DeviceIdUtil.getDeviceId(app));

		// With the saved id cleared and no IMEI, only ANDROID_ID remains, and this particular
		// value yields an empty id.
		AppSettings.setDeviceId("");
		setImei(null);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("", DeviceIdUtil.getDeviceId(app));
	}
}
