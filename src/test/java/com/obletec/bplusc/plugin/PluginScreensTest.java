/*
 * Drives the plugin centre, plugin detail, font and voice screens as Robolectric activities,
 * against a local PlatformServer that publishes plugin archives and accepts sign-ins. A test
 * publishes a plugin, signs in through LoginHelper or the login dialog, and builds a screen. It
 * then polls with until while the main looper runs download and unzip callbacks. Row state is read
 * from the PluginInfoData tag of each row and from its status text. Files land under ROOT on the
 * mounted card, and stop deletes them along with stopping the server. Some tests send the
 * unzip-completed or install broadcast directly to see how the screens react.
 */
package com.obletec.bplusc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.platform.PlatformServer;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.settings.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The plugin screens as a user drives them, against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginScreensTest {

	/**
	 * Plugin files live in Fonts and Download folders under this folder; stop removes the whole
	 * tree so files left by one test are not seen by the next.
	 */
	static final File ROOT = new File("/sdcard/com.chengshizhiguang.client");

	PlatformServer server;

	Context app;

	@Before
	public void start() throws Exception {
		server = new PlatformServer().start();
		app = RuntimeEnvironment.getApplication();
		// AppSettings is initialised before its setters run. The "normal" font and voice 0 are the
		// baselines that later tests compare against after deleting a font or choosing a voice.
		AppSettings.init(app);
		AppSettings.setServerUrl(server.url());
		AppSettings.setFontName("normal");
		AppSettings.setTtsVoice(0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() {
		server.stop();
		// deletePlugin removes folders recursively, as the nested-folder check in the utilities
		// test shows.
		PluginUtils.deletePlugin(ROOT.getPath());
	}

	/**
	 * Same polling as the push tests: up to 10000 ms, running main-looper tasks every 5 ms, then
	 * failing with "timed out".
	 */
	static void until(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue("timed out", done.call());
	}

	void signIn(String account) throws Exception {
		final boolean[] ok = new boolean[1];
		// The one-element array lets the callback write the result. A sign-in that reports false
		// is never reached, so it ends in the time-out failure.
		LoginHelper.authenticate(app, account, "secret", signedIn -> ok[0] = signedIn);
		until(() -> ok[0]);
	}

	void installOffice(String version) {
		PackageInfo p = new PackageInfo();
		p.packageName = "com.ophone.reader.office";
		p.versionName = version;
		// The version code 3 is what the utilities test expects getInstalledVersionCode to return.
		p.versionCode = 3;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = p.packageName;
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	/**
	 * Arguments alternate entry name and entry text, so an odd count fails at i + 1. For example,
	 * zip("kai0302/HYKaiTiK.ttf", "font") makes one entry holding the four bytes "font".
	 */
	static byte[] zip(String... namesAndTexts) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			out.putNextEntry(new ZipEntry(namesAndTexts[i]));
			out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
		}
		out.close();
		return bytes.toByteArray();
	}

	static String status(View row) {
		return ((TextView) row.findViewById(R.id.plugin_item_status)).getText().toString();
	}

	static PluginInfoData data(View row) {
		// Each row carries its PluginInfoData as the view tag, and tests change the row's state
		// through that shared object.
		return (PluginInfoData) row.getTag();
	}

	/**
	 * Searches depth-first in child order and returns the first Button whose text equals the given
	 * text, or null when none matches.
	 */
	static Button button(View root, String text) {
		if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
			return (Button) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			Button b = button(((ViewGroup) root).getChildAt(i), text);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void pluginCentreListsThePluginsReloadsOnANewOfficeVersionAndOpensTheDetailOrTheFontOrVoiceList() throws Exception {
		installOffice("1.0");
		server.publishPlugin("0204", "2.0", "7.30M", "office.apk", new byte[] {1});
		signIn("13900000001");
		AppSettings.setOfficeUpdateHint(true);
		PluginManagement screen = Robolectric.buildActivity(PluginManagement.class).setup().get();
		// The hint is cleared once the screen has reloaded against the installed office version,
		// so it marks when the list is ready.
		until(() -> !AppSettings.isOfficeUpdateHint());
		ViewGroup list = (ViewGroup) screen.findViewById(R.id.plugin_list);
		// The list has nine rows. Row 2 is the office plugin 0204, shown as installed (已安装); row 3
		// opens the font list and row 7 opens the voice list.
		assertEquals(9, list.getChildCount());
		assertEquals("已安装", status(list.getChildAt(2)));
		assertEquals("下载", status(screen.pluginView0203));

		list.getChildAt(2).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(PluginInfo.class.getName(), detail.getComponent().getClassName());
		assertEquals("0204", detail.getStringExtra("PLUGIN_ID_TAG"));
		list.getChildAt(3).performClick();
		assertEquals(FontManagement.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		list.getChildAt(7).performClick();
		assertEquals(TTSManagement.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// The action is the event name with the package name appended, and success is passed as
		// the string "true", not as a boolean.
		app.sendBroadcast(new Intent("PLUGIN_UNZIP_COMPLETEDcom.chengshizhiguang.client")
				.putExtra("PLUGIN_ID_TAG", "0203").putExtra("PLUGIN_IS_SUCCESS", "true"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已安装", status(screen.pluginView0203));
		assertTrue(data(screen.pluginView0203).installed);
	}

	@Test
	public void pluginDetailSignsInThenOffersTheUpdateOfAnInstalledApk() throws Exception {
		installOffice("1.0");
		server.publishPlugin("0204", "2.0", "7.30M", "office.apk", new byte[] {1});
		PluginInfo screen = Robolectric.buildActivity(PluginInfo.class,
				new Intent().putExtra("PLUGIN_ID_TAG", "0204")).setup().get();
		// The office package is installed, so the row shows in use (使用中) before any sign-in.
		assertEquals("使用中", ((TextView) screen.findViewById(R.id.plugin_item_status)).getText().toString());
		// Without a session, the screen opens a login dialog before it will query the server.
		until(() -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog login = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		LinearLayout form = (LinearLayout) shadowOf(login).getView();
		((EditText) form.getChildAt(0)).setText("13900000002");
		((EditText) form.getChildAt(1)).setText("pw");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Button action = (Button) screen.findViewById(R.id.plugin_info_action);
		until(() -> action.getVisibility() == View.VISIBLE);
		// Listed version 2.0 differs from the installed 1.0, so the action button reads update
		// (更新), and the detail takes the listed size.
		assertEquals("更新", action.getText().toString());
		assertEquals("7.30M", screen.selected.size);
	}

	@Test
	public void aNonApkPluginKeepsItsStateWhenAnotherVersionIsListed() throws Exception {
		server.publishPlugin("0203", "2.0", "3.00M", "pdf.zip", new byte[] {1});
		signIn("13900000003");
		PluginInfo screen = Robolectric.buildActivity(PluginInfo.class,
				new Intent().putExtra("PLUGIN_ID_TAG", "0203")).setup().get();
		until(() -> screen.plugins != null);
		assertEquals("3.00M", screen.selected.size);
		// The zip plugin has nothing on disk, so a listed version 2.0 still leaves it downloadable
		// rather than updatable.
		assertEquals(PluginState.CAN_DOWNLOAD, screen.selected.state);
	}

	@Test
	public void fontIsDownloadedInstalledUsedAndDeleted() throws Exception {
		server.publishPlugin("0301", "1.0", "6.69M", "song.zip",
				zip("song0301/HYShuSongErK.ttf", "font", "song0301/manifest.xml", "<m><updateVersion>1.0</updateVersion></m>"));
		signIn("13900000004");
		FontManagement screen = Robolectric.buildActivity(FontManagement.class).setup().get();
		until(() -> screen.fontList != null);
		RelativeLayout row = FontManagement.layoutMap.get("0301");
		row.performClick();
		assertEquals(PluginState.DOWNLOADING, data(row).state);
		// One click downloads the archive and unpacks it; the row moves from DOWNLOADING to
		// CAN_USE only when both are done.
		until(() -> data(row).state == PluginState.CAN_USE);
		assertTrue(PluginUtils.isSongFontExists());
		assertEquals("使用", status(row));

		// Clicking a usable font makes it the font setting and marks the row as in use.
		row.performClick();
		assertEquals("汉仪书宋二K Regular", AppSettings.getFontName());
		assertEquals(PluginState.USING, data(row).state);

		// The long click opens the delete sheet as a fragment tagged "dialog", which appears at
		// the bottom of the window.
		assertTrue(row.performLongClick());
		shadowOf(Looper.getMainLooper()).idle();
		DeletePluginDialog sheet = (DeletePluginDialog) screen.getSupportFragmentManager().findFragmentByTag("dialog");
		assertEquals(Gravity.BOTTOM, sheet.getDialog().getWindow().getAttributes().gravity);
		// Confirming (确定) removes the font folder, returns the font setting to "normal" and makes
		// the row downloadable again.
		button(sheet.getDialog().getWindow().getDecorView(), "确定").performClick();
		assertEquals(PluginState.CAN_DOWNLOAD, data(row).state);
		assertFalse(new File(ROOT, "Fonts/song0301").exists());
		assertEquals("normal", AppSettings.getFontName());
	}

	@Test
	public void fontUpdateIsOfferedForAnotherListedVersion() throws Exception {
		server.publishPlugin("0302", "2.0", "9.40M", "kai.zip", zip("kai0302/HYKaiTiK.ttf", "font"));
		// Null arguments make unzip return false instead of throwing.
		assertTrue(PluginUnzipWorker.unzip(null, null) == false);
		File old = new File(ROOT, "Fonts/kai0302/HYKaiTiK.ttf");
		old.getParentFile().mkdirs();
		old.createNewFile();
		// The installed manifest says 1.0 while the server lists 2.0, so the row becomes
		// updatable.
		new java.io.FileWriter(new File(old.getParentFile(), "manifest.xml")).append("<m><updateVersion>1.0</updateVersion></m>").close();
		signIn("13900000005");
		FontManagement screen = Robolectric.buildActivity(FontManagement.class).setup().get();
		RelativeLayout row = FontManagement.layoutMap.get("0302");
		until(() -> data(row).state == PluginState.CAN_UPDATE);
		row.performClick();
		until(() -> data(row).state == PluginState.CAN_USE);
		// The update overwrites the existing empty font file with the new archive's contents.
		assertEquals("font", new String(java.nio.file.Files.readAllBytes(old.toPath()), "UTF-8"));
	}

	@Test
	public void fontRowStatesPauseResumeDebounceAndRefuseWithoutStorage() throws Exception {
		FontManagement screen = Robolectric.buildActivity(FontManagement.class).setup().get();
		// The font rows exist even without a list from the server, so row 0303 can be driven
		// directly.
		RelativeLayout row = FontManagement.layoutMap.get("0303");
		data(row).state = PluginState.DOWNLOADING;
		// A long click on a downloading row is consumed but does not open the delete path or
		// change the state.
		assertTrue(row.performLongClick());
		assertEquals(PluginState.DOWNLOADING, data(row).state);
		row.performClick();
		assertEquals(PluginState.PAUSE, data(row).state);
		row.performClick();
		assertEquals(PluginState.DOWNLOADING, data(row).state);
		// Resuming records the row as the screen's pending layout.
		assertEquals(row, screen.pendingLayout);

		File archive = new File(ROOT, "Download/0303.zip");
		archive.getParentFile().mkdirs();
		java.nio.file.Files.write(archive.toPath(), zip("yuan0303/YCYouYuanK.ttf", "font"));
		data(row).localPath = archive.getPath();
		FontManagement.updateItemState(row, PluginState.CAN_INSTALL);
		row.performClick();
		// The second click arrives while the first unzip is still under way, and the broadcast
		// count below shows it starts no second unzip.
		row.performClick();
		until(() -> data(row).state == PluginState.CAN_USE);
		int unzips = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Counts every broadcast whose action begins with PLUGIN_UNZIP_ACTION; exactly one is
			// expected.
			unzips += sent.getAction().startsWith("PLUGIN_UNZIP_ACTION") ? 1 : 0;
		}
		assertEquals(1, unzips);

		app.sendBroadcast(new Intent("PLUGIN_UNZIP_COMPLETEDcom.chengshizhiguang.client")
				.putExtra("PLUGIN_ID_TAG", "0303").putExtra("PLUGIN_IS_SUCCESS", "false"));
		shadowOf(Looper.getMainLooper()).idle();
		// A failed unzip sends the row back to downloadable and resets its progress text to "0.0".
		assertEquals(PluginState.CAN_DOWNLOAD, data(row).state);
		assertEquals("0.0", data(row).progress);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		row.performClick();
		assertEquals(PluginState.CAN_DOWNLOAD, data(row).state);
		// With the card removed, the click leaves the row unchanged and shows the toast saying no
		// storage card was found.
		assertEquals("未检测到存储卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voiceIsInstalledIntoTheTtsFolderTheReadySheetOpensOfficeAndUsingItSelectsIt() throws Exception {
		server.publishPlugin("0402", "1.0", "4.22M", "female.zip", zip("female/Resource_xiaoyan.irf", "voice",
				"female/manifest.xml", "<m><updateVersion>1.0</updateVersion></m>"));
		signIn("13900000006");
		TTSManagement screen = Robolectric.buildActivity(TTSManagement.class,
				new Intent().putExtra("above_office", true)).setup().get();
		until(() -> screen.ttsList != null);
		RelativeLayout installed = TTSManagement.viewMap.get("0402");
		installed.performClick();
		until(() -> data(installed).state == PluginState.USING);
		assertTrue(PluginUtils.isFemaleTtsResourceExists() && data(installed).installed);
		Dialog ready = ShadowDialog.getLatestDialog();
		assertTrue(ready instanceof DownloadCompleteDialog);
		// The dialog's OK button opens the office reader with the voice's plugin id and finishes
		// the voice screen.
		ready.findViewById(R.id.button_ok).performClick();
		Intent office = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.ophone.reader.ui.office.OfficeReader", office.getComponent().getClassName());
		assertEquals("0402", office.getStringExtra("PLUGIN_ID_TAG"));
		assertTrue(screen.isFinishing());

		// A fresh screen without the extra sees the installed voice as usable; clicking it sets
		// the voice setting to 1 and shows in use.
		Robolectric.buildActivity(TTSManagement.class).setup();
		RelativeLayout row = TTSManagement.viewMap.get("0402");
		assertEquals(PluginState.CAN_USE, data(row).state);
		row.performClick();
		assertEquals(1, AppSettings.getTtsVoice());
		assertEquals("使用中", status(row));
	}

	@Test
	public void pluginUtilsChecksPackagesDeletesFoldersAndAsksToUninstall() throws Exception {
		installOffice("1.0");
		assertTrue(PluginUtils.isOfficeInstalled(app));
		assertEquals(3, PluginUtils.getInstalledVersionCode(app, "com.ophone.reader.office"));
		assertEquals(-1, PluginUtils.getInstalledVersionCode(app, "com.example.none"));
		// Both an unknown package and an empty name give -1 instead of throwing.
		assertEquals(-1, PluginUtils.getInstalledVersionCode(app, ""));
		File nested = new File(ROOT, "Fonts/hei0304/sub/HYQiHei-40J.ttf");
		nested.getParentFile().mkdirs();
		nested.createNewFile();
		// Removes the folder even though it holds a nested subfolder with a file.
		PluginUtils.deletePlugin(new File(ROOT, "Fonts/hei0304").getPath());
		assertFalse(new File(ROOT, "Fonts/hei0304").exists());

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PluginUtils.uninstallPlugin(host, "com.ophone.reader.office");
		Intent uninstall = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		// Uninstalling asks the system with ACTION_DELETE on a package: URI; it does not remove
		// anything itself.
		assertEquals("package:com.ophone.reader.office", uninstall.getDataString());
		assertNotNull(PluginUtils.createPluginBuilder("0401"));
	}

	@Test
	public void downloadedPackageIsOfferedToTheInstaller() {
		Intent done = new Intent("PLUGIN_INSTALL_ACTIONcom.chengshizhiguang.client");
		done.putExtra("APK_PATH", "/sdcard/com.chengshizhiguang.client/Office.apk");
		// The broadcast is limited to the app's own package, and its receiver turns APK_PATH into
		// an installer request.
		done.setPackage(app.getPackageName());
		app.sendBroadcast(done);
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file:///sdcard/com.chengshizhiguang.client/Office.apk", install.getDataString());
	}
}
