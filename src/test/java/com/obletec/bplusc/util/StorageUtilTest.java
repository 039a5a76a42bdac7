/*
 * Tests StorageUtil's choice between card and phone storage and its reaction to media broadcasts.
 * Before each test the external storage is reported as mounted. Unless a MediaStateReceiver is
 * already registered with the application, the static registration fields are reset and the app's
 * onCreate is run again so a receiver gets registered. Broadcasts are sent through the application
 * and delivered by idling the main looper. After each one, the test checks the location stored in
 * AppSettings and in the app_settings preferences.
 */
package com.obletec.bplusc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.settings.AppSettings;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {

	/**
	 * The phone storage path the app is expected to use when the location is set to phone.
	 */
	private static final String PHONE = "/data/data/com.chengshizhiguang.client/";

	private Application app;

	/**
	 * The receiver flags are static and outlive an earlier test's application: when the app's
	 * start found them set, clear them and start again, as a new process would.
	 */
	@Before
	public void startApp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		// A receiver that is still registered means the app's start already ran with the fields
		// clear, so nothing needs resetting.
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof MediaStateReceiver) {
				return;
			}
		}
		for (String name : new String[] { "receiverRegistered", "mediaReceiver" }) {
			Field f = StorageUtil.class.getDeclaredField(name);
			f.setAccessible(true);
			// false is cast to Object so both branches of the conditional give the Object that
			// Field.set takes.
			f.set(null, name.equals("mediaReceiver") ? null : (Object) false);
		}
		app.onCreate();
	}

	private void broadcast(String action) {
		// The card path goes in the intent's data, the form media broadcasts carry.
		app.sendBroadcast(new Intent(action, Uri.parse("file:///sdcard")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void appStartChoosesTheCardAndFoldersFollowTheSetting() {
		assertEquals(StorageUtil.getExternalPath() + "/BookReaderClient/Books/", StorageUtil.getBooksDir());
		assertEquals(StorageUtil.getExternalPath() + "/BookReaderClient/html", StorageUtil.getHtmlDir());
		// The app's start saved sdcard because the card was reported as mounted.
		assertEquals("sdcard", app.getSharedPreferences("app_settings", 0).getString("storage_location", null));

		AppSettings.setStorageLocation("phone");
		assertEquals(PHONE, StorageUtil.getStoragePath());
		assertTrue(StorageUtil.isPhoneStorage());
	}

	@Test
	public void savedCardWithoutCardFallsBackToPhone() {
		AppSettings.setStorageLocation("sdcard");
		// With the card removed, asking about card storage rewrites the saved location to phone.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(StorageUtil.isSdcardStorage());
		assertEquals("phone", AppSettings.getStorageLocation());
	}

	@Test
	public void mediaBroadcastsSwitchTheStoredLocation() {
		AppSettings.setStorageLocation("phone");
		broadcast(Intent.ACTION_MEDIA_MOUNTED);
		assertEquals("sdcard", AppSettings.getStorageLocation());
		assertEquals("/sdcard/", StorageUtil.getStoragePath());

		// A shared card counts as unavailable and moves the location back to phone.
		broadcast(Intent.ACTION_MEDIA_SHARED);
		assertEquals("phone", AppSettings.getStorageLocation());

		broadcast(Intent.ACTION_MEDIA_MOUNTED);
		// An open reader must finish with a toast when the card is removed abruptly; it is taken
		// through pause, stop and destroy at the end.
		ActivityController<BookReader> reader = Robolectric.buildActivity(BookReader.class).setup();
		broadcast(Intent.ACTION_MEDIA_BAD_REMOVAL);
		assertEquals("phone", AppSettings.getStorageLocation());
		assertEquals("phone", app.getSharedPreferences("app_settings", 0).getString("storage_location", null));
		assertTrue(reader.get().isFinishing());
		assertTrue(ShadowToast.showedToast("SD卡非正常移除"));
		reader.pause().stop().destroy();
	}
}
