/*
 * Drives push payloads through the com.obletec.bplusc.gexin classes inside Robolectric, with a
 * local PlatformServer answering the binding, the click reports and the reader package download.
 * Each test starts from reset singletons and static flags. It then hands a payload in through
 * a_2.a().sendPayload, calls GexinDispatcher or GexinUpdateChecker directly, or feeds a result
 * code to onResult. Background work is waited out by await, which keeps running the main looper.
 * Outcomes are read from started activities, toasts, shared preferences, the stored push table,
 * the server's recorded clicks and tokens, and the last uploaded status line.
 */
package com.obletec.bplusc.gexin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chengshizhiguang.client.R;
import com.igexin.c.a_2;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.platform.PlatformServer;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.book.BookReaderFloatingManager;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Pushes from the SDK stand-in through the receiver, dispatcher and checker, with the platform
 * stand-in answering the binding, the reports and the reader download.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

	/**
	 * Server path where tests publish the reader package; the download of
	 * BookReaderFloatingManager.READER_APK_URL fetches the bytes put here.
	 */
	static final String APK_PATH = "/r/p/pg/350/Reader_Android/Reader_Android.apk";

	PlatformServer server;

	Application app;

	@Before
	public void start() throws Exception {
		// A new process starts with no push singletons and flags.
		for (Class<?> c : new Class<?>[] { GexinUpdateChecker.class, GexinDispatcher.class, GexinPushReporter.class, GexinPushDao.class }) {
			// Every class in the array must declare a static field named exactly "instance", or
			// getDeclaredField throws and every test fails in setup.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		GexinSdkMsgReceiver.connected = false;
		GexinSdkMsgReceiver.messageReceived = false;
		BookReaderFloatingManager.cancelClicked = false;
		BookReaderFloatingManager.installClicked = false;
		BookReaderFloatingManager.downloadState = 0;
		// The download path and _update.cfg sit on external storage, so the state is set to
		// mounted before any code computes or writes them.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		AppSettings.setStorageLocation("sdcard");
		server = new PlatformServer().start();
		// The server is started first so that its url, with its chosen port, is what AppSettings
		// hands to the push code.
		AppSettings.setServerUrl(server.url());
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Polls the condition for up to 10000 ms, running pending main-looper tasks every 5 ms so
	 * callbacks posted from background threads can complete. The final check fails with "not
	 * reached" if time runs out first.
	 */
	void await(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue("not reached", done.call());
	}

	/**
	 * Registers the outside reader package with the given version code. In these tests 83 and 90
	 * make pushes open that reader, while 82 makes the app's own BookReader open instead.
	 */
	void installReader(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.ophone.reader.ui";
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Builds a push JSON by plain concatenation, so no argument may contain quotes or backslashes.
	 * For example, push("r1", "1", "1", "u") gives Title "t-r1", Msg "m", url "u", and an extra
	 * object with bType 1, effectId 1 and recommendId r1.
	 */
	static String push(String recommendId, String bType, String effectId, String url) {
		return "{\"Title\":\"t-" + recommendId + "\",\"Msg\":\"m\",\"url\":\"" + url + "\",\"extra\":{\"bType\":\"" + bType
				+ "\",\"effectId\":\"" + effectId + "\",\"recommendId\":\"" + recommendId + "\"}}";
	}

	Intent nextStarted() {
		// Removes and returns the next started activity, or null when none was started; tests rely
		// on that null to prove a push opened nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Whether the saved settings say the client id is bound. */
	boolean bound() {
		// Reads the "gexin_bound" flag from the "app_settings" preferences, defaulting to false
		// when it was never written.
		return app.getSharedPreferences("app_settings", 0).getBoolean("gexin_bound", false);
	}

	String[] lastStatusLine() {
		List<String> lines = a_2.a().upstreamMessages();
		// The -1 limit keeps trailing empty fields, so a line ending in "||" still splits into the
		// full field count that the tests index into, 11 in the binding test.
		return lines.get(lines.size() - 1).split("\\|", -1);
	}

	/** Fills the login dialog that is on screen and signs in on the platform stand-in. */
	void signInThroughDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The first child of the form is filled as the account and the second as the password, so
		// the dialog's layout must keep that order.
		ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
		((EditText) form.getChildAt(0)).setText("13800000009");
		((EditText) form.getChildAt(1)).setText("secret");
		// Only starts the sign-in; callers wait for its effects, such as the binding or the
		// report, with await.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void bookPushOpensTheOutsideReaderAndIsReported() throws Exception {
		installReader(83);
		a_2.a().sendPayload(app, push("r1", "1", "1", "http://x/b?c=1").getBytes("UTF-8"));
		// Runs the work the payload posted to the main looper, so the reader activity has been
		// started before it is checked.
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = nextStarted();
		assertEquals("com.ophone.reader.ui", intent.getComponent().getPackageName());
		assertEquals("com.obletec.bplusc.reader.ui.mainscreen.SMS_wakeup", intent.getComponent().getClassName());
		assertEquals("obletec://http://wap.reader.example/rbc/l/v.jsp?vt=3&bid=&url=http://x/b?c=1", intent.getDataString());
		final GexinUpdateChecker checker = GexinUpdateChecker.getInstance(app);
		// The click report for r1 runs in the background, so the test waits until the server has
		// counted exactly one click and the checker no longer holds the message.
		await(() -> Integer.valueOf(1).equals(server.clicks.get("r1")) && checker.pendingMessage == null);
	}

	@Test
	public void withoutTheOutsideReaderTheOwnReaderOpensAndTheReaderDownloadIsOffered() throws Exception {
		installReader(82);
		server.putFile(APK_PATH, "reader package".getBytes("UTF-8"));
		a_2.a().sendPayload(app, push("r2", "2", "1", "u").getBytes("UTF-8"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BookReader.class.getName(), nextStarted().getComponent().getClassName());

		// Advancing the clock 100 ms lets a delayed task run; that task shows the "downloading"
		// toast and starts the package download.
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		assertEquals(app.getString(R.string.bookreader_apk_downloading), ShadowToast.getTextOfLatestToast());
		final String path = AppContext.getDownloadPath(BookReaderFloatingManager.READER_APK_URL);
		// Uses peek rather than nextStarted so the install activity stays queued, and the next
		// line can take it and check it.
		await(() -> BookReaderFloatingManager.downloadState == 0 && shadowOf(app).peekNextStartedActivity() != null);
		Intent install = nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(path, install.getData().getPath());
		assertEquals("reader package", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
		Properties cfg = readConfig();
		// "reader package" is 14 bytes in UTF-8, so a complete download records 14 as both the
		// total size and the downloaded size.
		assertEquals("14", cfg.getProperty("UPDATE_FILE_TOTAL_SIZE"));
		assertEquals("14", cfg.getProperty("UPDATE_FILE_DOWNLOAD_SIZE"));
	}

	@Test
	public void noticePushIsStoredNotOpened() throws Exception {
		installReader(90);
		// bType 5 with effectId 3 is a notice: it is saved for later reading instead of opening a
		// reader.
		a_2.a().sendPayload(app, push("r3", "5", "3", "u3").getBytes("UTF-8"));
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(nextStarted());
		List<?> stored = GexinPushDao.getInstance(app).queryMessages("is_read", 0, "date");
		assertEquals(1, stored.size());
		GexinMessage message = (GexinMessage) stored.get(0);
		assertEquals("t-r3", message.title);
		assertEquals("r3", message.recommendId);
		assertEquals("u3", message.url);
		// The payload carries no recommendType, so the value "1" is filled in on the way into
		// storage.
		assertEquals("1", message.recommendType);
	}

	@Test
	public void dispatchFollowsTheBookTypeAndEffect() throws Exception {
		installReader(83);
		GexinDispatcher dispatcher = GexinDispatcher.getInstance(app);
		// bType 6 with effect 1 opens the reader, and so does bType 3 with effect 3 below, while
		// bType 4 with effect 1 opens nothing.
		dispatcher.dispatch(push("a", "6", "1", "u6"));
		assertTrue(nextStarted().getDataString().endsWith("url=u6"));
		dispatcher.dispatch(push("b", "3", "3", "u3"));
		assertTrue(nextStarted().getDataString().endsWith("url=u3"));
		dispatcher.dispatch(push("c", "4", "1", "u4"));
		assertNull(nextStarted());
		// a push without its extra part is skipped
		dispatcher.dispatch("{\"Title\":\"t\",\"url\":\"u\"}");
		assertNull(nextStarted());
		// A payload listing messages under "messages" is not handled as a single push, and neither
		// is a non-JSON string; both open nothing.
		dispatcher.dispatch("{\"total\":2,\"messages\":[" + push("d", "1", "1", "u") + "," + push("e", "1", "1", "u") + "]}");
		assertNull(nextStarted());
		dispatcher.dispatch("not json");
		assertNull(nextStarted());
		// None of the dispatched payloads, including the notice types, was stored, so the table is
		// still empty.
		assertEquals(0, GexinPushDao.getInstance(app).queryMessages(null, 0, null).size());
	}

	@Test
	public void tapOnAListedPushOpensBookTypesButNotType3() throws Exception {
		installReader(83);
		GexinMessage message = new GexinMessage();
		message.bType = "5";
		message.url = "u5";
		// The listener is constructed with the message and the context, so onClick works even when
		// given a null view.
		new GexinMessageClickListener(app, message).onClick(null);
		assertTrue(nextStarted().getDataString().endsWith("url=u5"));
		message.bType = "3";
		new GexinMessageClickListener(app, message).onClick(null);
		assertNull(nextStarted());
	}

	@Test
	public void clientIdHandedAtTheAppsStartIsBoundAndTheStatusLineUploaded() throws Exception {
		// The value kept in clientId is what the app registers with the server when it starts,
		// without any action from the test.
		final String clientId = a_2.a().c(app).a();
		await(() -> bound());

		assertEquals(clientId, server.pushTokens.values().iterator().next());
		String[] line = lastStatusLine();
		// The line has 11 fields. Field 1 is the id, field 6 is 0 for a successful binding, and
		// fields 7, 8 and 9 carry -1, 0 and 0 in this case.
		assertEquals(11, line.length);
		assertEquals(clientId, line[1]);
		assertEquals("0", line[6]);
		assertEquals("-1", line[7]);
		assertEquals("0", line[8]);
		assertEquals("0", line[9]);
	}

	@Test
	public void refusedBindingAsksForSignInAndBindsAgain() throws Exception {
		// Lets the binding started at app start finish first, so it cannot overwrite the state set
		// up below.
		await(() -> bound()); // the binding of the app's start
		AppSettings.setClientId("cid-7071");
		AppSettings.setGexinBound(true);
		AppSettings.save();
		GexinSdkMsgReceiver.connected = true;
		// Code 7071 for request 100 clears the bound flag and uploads a status line of type 1.
		// With the receiver marked connected, that line carries 7071 in field 8, and a login
		// dialog opens.
		GexinUpdateChecker.getInstance(app).onResult(7071, 100);
		assertFalse(bound());
		String[] line = lastStatusLine();
		assertEquals("1", line[6]);
		assertEquals("7071", line[8]);

		signInThroughDialog();
		await(() -> bound());
		assertEquals("cid-7071", server.pushTokens.values().iterator().next());
		// After sign-in the new status line carries the account in field 3, and the binding reuses
		// the saved client id.
		assertEquals("13800000009", lastStatusLine()[3]);
	}

	@Test
	public void otherBindingStatusUnbindsAndReportsWhatTheSdkKnows() throws Exception {
		AppSettings.setGexinBound(true);
		AppSettings.save();
		// Any code other than 7071 for request 100 also unbinds, but it reports type 5 instead of
		// asking for sign-in.
		GexinUpdateChecker.getInstance(app).onResult(9001, 100);
		assertFalse(bound());
		String[] line = lastStatusLine();
		// no client id saved yet: type 5, the SDK's own id, and -1 while the SDK is not connected
		assertEquals("5", line[6]);
		assertEquals(a_2.a().c(app).a(), line[1]);
		assertEquals("-1", line[8]);

		GexinSdkMsgReceiver.connected = true;
		GexinSdkMsgReceiver.messageReceived = true;
		GexinMessageUploader.uploadMessage(app, 3, 0);
		// Once the receiver is connected and has had a message, field 8 becomes -2 for an upload
		// of type 3.
		assertEquals("-2", lastStatusLine()[8]);
	}

	@Test
	public void refusedReportSignsInThenReportsAgain() throws Exception {
		GexinUpdateChecker checker = GexinUpdateChecker.getInstance(app);
		GexinMessage message = new GexinMessage();
		message.recommendId = "r9";
		checker.pendingMessage = message;
		// A 7071 answer to a report, request 101, keeps the pending message so that it can be sent
		// again after sign-in.
		checker.onResult(7071, 101);
		assertTrue(checker.pendingMessage == message);

		signInThroughDialog();
		await(() -> Integer.valueOf(1).equals(server.clicks.get("r9")) && checker.pendingMessage == null);
	}

	@Test
	public void updateCheckFollowsTheDownloadedPackage() throws Exception {
		GexinUpdateChecker checker = GexinUpdateChecker.getInstance(app);
		String path = AppContext.getDownloadPath(BookReaderFloatingManager.READER_APK_URL);
		// The recorded total and downloaded sizes are both 10, so the package counts as complete
		// and install starts with no toast.
		writePackage(path, 10, 10);
		checker.checkUpdate();
		assertEquals(path, nextStarted().getData().getPath());
		assertNull(ShadowToast.getLatestToast());

		// part of it, after the user cancelled the prompt: only the toast
		writePackage(path, 10, 4);
		BookReaderFloatingManager.cancelClicked = true;
		BookReaderFloatingManager.downloadState = 1;
		// The package is partial (4 of 10) and the user cancelled while a download runs, so only
		// the "is downloading" toast appears. The file is left in place.
		checker.checkUpdate();
		assertEquals(app.getString(R.string.bookreader_apk_isdownloading), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		assertTrue(new File(path).exists());

		// part of it, after the user asked to install: install it
		BookReaderFloatingManager.cancelClicked = false;
		BookReaderFloatingManager.installClicked = true;
		// With installClicked set, even the partial file is offered to the installer, and the flag
		// is cleared so the next check does not repeat the install.
		checker.checkUpdate();
		assertEquals(path, nextStarted().getData().getPath());
		assertFalse(BookReaderFloatingManager.installClicked);

		// part of it, no choice made: download it again from the platform
		server.putFile(APK_PATH, "new package".getBytes("UTF-8"));
		// With neither choice set, the partial package is downloaded again, and the new bytes from
		// the server replace the old file contents.
		checker.checkUpdate();
		await(() -> BookReaderFloatingManager.downloadState == 0 && shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("new package", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
		assertEquals(path, nextStarted().getData().getPath());
	}

	Properties readConfig() throws Exception {
		Properties cfg = new Properties();
		// The same _update.cfg that the download writes and that writePackage fakes; it holds the
		// total and downloaded sizes as properties.
		FileInputStream in = new FileInputStream(StorageUtil.getExternalPath() + "/BookReaderClient/Books/_update.cfg");
		cfg.load(in);
		in.close();
		return cfg;
	}

	/**
	 * Writes a package of `downloaded` zero bytes and records both sizes in _update.cfg. For
	 * example, writePackage(path, 10, 4) leaves a 4-byte file, and the config says 4 of 10 bytes
	 * are present.
	 */
	static void writePackage(String path, int total, int downloaded) throws Exception {
		// Only the package's folder is created here, so the _update.cfg folder must already exist
		// when the config is written.
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		out.write(new byte[downloaded]);
		out.close();
		Properties cfg = new Properties();
		cfg.setProperty("UPDATE_FILE_TOTAL_SIZE", String.valueOf(total));
		cfg.setProperty("UPDATE_FILE_DOWNLOAD_SIZE", String.valueOf(downloaded));
		out = new FileOutputStream(StorageUtil.getExternalPath() + "/BookReaderClient/Books/_update.cfg");
		cfg.store(out, null);
		out.close();
	}
}
