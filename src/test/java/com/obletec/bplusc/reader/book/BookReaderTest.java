/*
 * Opens BookReader through Robolectric with an Intent that names content "b1" and a chapter,
 * against a PlatformServer holding chapters built by chapter(). Native graphics mode is used so
 * that text is measured by real graphics code. waitFor idles the main looper until a condition
 * holds and is used after every asynchronous step: sign-in, chapter fetch and dialog. Tests then
 * check the offsets of reader.currentPage, views found by id, toasts, and how many getChapterInfo2
 * requests the server received, to cover paging, settings, login retry and errors.
 */
package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.neusoft.html.HtmlViewer;
import com.neusoft.html.MebReadPannel;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.elements.support.font.FontFactory;
import com.obletec.bplusc.login.LoginCallback;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.platform.PlatformServer;
import com.obletec.bplusc.plugin.PluginUtils;
import com.obletec.bplusc.reader.page.ReaderPage;
import com.obletec.bplusc.settings.EyeProtectionSettingPage;
import com.obletec.bplusc.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The reader started by Intent against the platform stand-in, with a book of chapters made here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookReaderTest {

	/**
	 * Each test starts its own server, and AppSettings is pointed at it before any reader is
	 * built.
	 */
	PlatformServer server;

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer().start();
		AppSettings.setServerUrl(server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A chapter of several pages: paragraphs of numbered sentences. */
	static String chapter(String name, int paragraphs) {
		// Each paragraph holds six sentences that name the chapter, paragraph and sentence, so no
		// two sentences match. For example, chapter("one", 1) gives "one paragraph 0 sentence 0
		// reads on. " through sentence 5 in a single paragraph.
		StringBuilder html = new StringBuilder("<html><body>");
		for (int p = 0; p < paragraphs; p++) {
			html.append("<p>");
			for (int s = 0; s < 6; s++) {
				html.append(name).append(" paragraph ").append(p).append(" sentence ").append(s).append(" reads on. ");
			}
			html.append("</p>");
		}
		return html.append("</body></html>").toString();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checks the condition after each idle for up to 10 seconds, sleeping briefly between
		// passes.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		// Fails with "timed out" when the condition never held.
		throw new AssertionError("timed out");
	}

	void signIn() throws Exception {
		// A one-element array lets the callback set a value the lambda can read. A failed login
		// leaves it false, so waitFor times out.
		final boolean[] done = new boolean[1];
		LoginHelper.authenticate(RuntimeEnvironment.getApplication(), "13800000001", "secret", new LoginCallback() {
			@Override
			public void resendRequest(boolean ok) {
				done[0] = ok;
			}
		});
		waitFor(() -> done[0]);
	}

	BookReader open(String chapterId) throws Exception {
		return open(chapterId, true);
	}

	/**
	 * With shown false the method returns without waiting for a page, which the error tests need
	 * because no page ever appears.
	 */
	BookReader open(String chapterId, boolean shown) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReader.class)
				.putExtra(BookReader.EXTRA_CONTENT_ID, "b1").putExtra(BookReader.EXTRA_CHAPTER_ID, chapterId);
		final BookReader reader = Robolectric.buildActivity(BookReader.class, intent).setup().get();
		waitFor(() -> !shown || reader.currentPage != null);
		return reader;
	}

	static String text(BookReader reader, int id) {
		return ((TextView) reader.findViewById(id)).getText().toString();
	}

	@Test
	public void opensTheChapterAtItsFirstPageWithNameAndProgress() throws Exception {
		server.putChapter("b1", "c1", "Chapter One", chapter("one", 3));
		signIn();
		BookReader reader = open("c1");

		ReaderPage page = reader.currentPage;
		// The first page starts at offset 0 of the chapter.
		assertEquals(0, page.getStartOffset());
		assertTrue("several pages", page.endInData > 0 && !page.isChapterEnd());
		assertNotNull(page.getPageEntry());
		assertEquals("Chapter One", text(reader, R.id.reader_chapter_name));
		// Progress is shown as whole digits, optionally with one decimal, followed by %.
		assertTrue(text(reader, R.id.reader_progress_text), text(reader, R.id.reader_progress_text).matches("\\d+(\\.\\d)?%"));
		// server.last returns the most recent request with the given action, so this shows which
		// chapter was fetched.
		assertEquals("c1", server.last("getChapterInfo2").query.get("chapterId"));
	}

	/** A tap on the page at a share of its width. */
	static void tap(BookReader reader, float share) {
		View page = reader.findViewById(R.id.reader_page_container);
		// x is the given share of the page width, and y is fixed at 100. The tests tap at 0.9 to
		// go forward, 0.1 to go back and 0.5 to show the toolbar.
		float x = page.getWidth() * share;
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 100, 0));
	}

	/**
	 * Counts chapter fetches, so the tests can show that chapters already read are not fetched
	 * again.
	 */
	int requests() {
		int sent = 0;
		for (PlatformServer.Received r : server.received) {
			sent += "getChapterInfo2".equals(r.action) ? 1 : 0;
		}
		return sent;
	}

	@Test
	public void pagesThroughChaptersBothWaysAndSaysWhereTheBookEnds() throws Exception {
		server.putChapter("b1", "c1", "Chapter One", chapter("one", 3));
		server.putChapter("b1", "c2", "Chapter Two", chapter("two", 3));
		signIn();
		final BookReader reader = open("c1");

		// Each tap must start exactly where the previous page ended, so no text is skipped or
		// repeated.
		int pages = 1;
		while (!reader.currentPage.isChapterEnd()) {
			int end = reader.currentPage.endInData;
			tap(reader, 0.9f);
			assertEquals("no text lost or repeated", end, reader.currentPage.startInData);
			pages++;
		}
		assertTrue(pages > 2);
		assertEquals("100%", text(reader, R.id.reader_progress_text));

		// Turning past the last page of c1 loads c2 and starts at its offset 0.
		reader.turnToNextPage();
		waitFor(() -> "Chapter Two".equals(reader.currentPage.getChapterName()));
		assertEquals(0, reader.currentPage.startInData);
		assertEquals("c2", server.last("getChapterInfo2").query.get("chapterId"));

		// back to the last page of chapter one, then forward again: both chapters were read, so
		// neither is asked for again
		tap(reader, 0.1f);
		// One tap back from the first page of chapter two lands on the final page of chapter one.
		assertEquals("Chapter One", reader.currentPage.getChapterName());
		assertTrue(reader.currentPage.isChapterEnd());
		reader.turnToNextPage();
		assertEquals("Chapter Two", reader.currentPage.getChapterName());
		assertEquals(0, reader.currentPage.startInData);
		// One fetch each for c1 and c2, even after going back and forth between them.
		assertEquals(2, requests());

		while (!reader.currentPage.isChapterEnd()) {
			reader.turnToNextPage();
		}
		// The end-of-book message appears only when turning past the last page of the last
		// chapter, and no further chapter is requested.
		assertEquals(View.GONE, reader.findViewById(R.id.reader_message).getVisibility());
		reader.turnToNextPage();
		assertEquals(View.VISIBLE, reader.findViewById(R.id.reader_message).getVisibility());
		assertEquals(reader.getString(R.string.bookreader_reach_end), text(reader, R.id.reader_message));
		assertEquals(2, requests());
	}

	@Test
	public void seeksToAnOffsetAndAStartWithoutABookReopensTheLastPageRead() throws Exception {
		// A reader started without content extras shows the no-book message.
		BookReader empty = Robolectric.buildActivity(BookReader.class).setup().get();
		assertEquals(empty.getString(R.string.bookreader_no_book), text(empty, R.id.reader_message));
		server.putChapter("b1", "c1", "Chapter One", chapter("one", 3));
		signIn();
		BookReader reader = open("c1");

		// Seeking lands on the page that contains the offset: startInData <= 400 < endInData.
		reader.seekToOffset(400);
		ReaderPage page = reader.currentPage;
		assertTrue(page.startInData + ".." + page.endInData, page.startInData <= 400 && 400 < page.endInData);
		assertTrue(text(reader, R.id.reader_progress_text), !"0.0%".equals(text(reader, R.id.reader_progress_text)));

		// A second reader without extras reopens the page last read, starting at the same offset.
		final BookReader again = Robolectric.buildActivity(BookReader.class).setup().get();
		waitFor(() -> again.currentPage != null);
		assertEquals(page.startInData, again.currentPage.startInData);
	}

	@Test
	public void toolbarMovesPagesBrightnessNightModeFormatPageModeAndEyeProtection() throws Exception {
		server.putChapter("b1", "c1", "Chapter One", chapter("one", 3));
		signIn();
		final BookReader reader = open("c1");
		View bar = reader.findViewById(R.id.reader_toolbar);
		// A tap at the middle of the page shows the toolbar rather than turning a page.
		tap(reader, 0.5f);
		assertEquals(View.VISIBLE, reader.findViewById(R.id.reader_toolbar_frame).getVisibility());

		SeekBar pages = (SeekBar) bar.findViewById(R.id.reader_page_seekbar);
		// The listener is called directly with fromUser true; the seek is applied on
		// onStopTrackingTouch. The maximum goes to the chapter's last page and 0 to its first.
		shadowOf(pages).getOnSeekBarChangeListener().onProgressChanged(pages, pages.getMax(), true);
		shadowOf(pages).getOnSeekBarChangeListener().onStopTrackingTouch(pages);
		assertTrue(reader.currentPage.isChapterEnd());
		assertEquals(pages.getMax(), pages.getProgress());
		shadowOf(pages).getOnSeekBarChangeListener().onProgressChanged(pages, 0, true);
		shadowOf(pages).getOnSeekBarChangeListener().onStopTrackingTouch(pages);
		assertEquals(0, reader.currentPage.startInData);

		SeekBar brightness = (SeekBar) bar.findViewById(R.id.reader_brightness_seekbar);
		// Progress 200 of 255 sets the window brightness to about 0.784 and saves 200 under
		// "brightness" in app_settings.
		shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 200, true);
		shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
		assertEquals(200 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(200, reader.getSharedPreferences("app_settings", 0).getInt("brightness", 0));

		View night = bar.findViewById(R.id.reader_night_mode);
		// Night mode sets the window brightness to -1, which leaves brightness to the system;
		// turning it off restores 200/255.
		night.performClick();
		assertTrue(night.isSelected());
		assertEquals(-1f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
		night.performClick();
		assertFalse(night.isSelected());
		assertEquals(200 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

		// Switching format lays the chapter out again from offset 0. Loose spacing fits less text
		// than standard and compact fits more, both compared with the standard end saved here.
		int standardEnd = reader.currentPage.endInData;
		((RadioButton) bar.findViewById(R.id.reader_display_setting_format_loose)).setChecked(true);
		assertEquals(0, reader.currentPage.startInData);
		assertTrue("loose lines hold less", reader.currentPage.endInData < standardEnd);
		((RadioButton) bar.findViewById(R.id.reader_display_setting_format_compact)).setChecked(true);
		assertTrue("compact lines hold more", reader.currentPage.endInData > standardEnd);

		View flip = reader.findViewById(R.id.reader_flip_layout);
		((RadioButton) bar.findViewById(R.id.reader_display_setting_pagemode_none)).setChecked(true);
		reader.turnToNextPage();
		// With page mode none the flip view stays hidden when a page turns.
		assertEquals(View.GONE, flip.getVisibility());
		((RadioButton) bar.findViewById(R.id.reader_display_setting_pagemode_simulate)).setChecked(true);
		// With simulate the flip view shows during the turn and is hidden once a second of looper
		// time has passed.
		reader.turnToNextPage();
		assertEquals(View.VISIBLE, flip.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, flip.getVisibility());

		View eye = bar.findViewById(R.id.reader_eye_protection);
		// Each click toggles eye protection and the overlay together.
		eye.performClick();
		assertTrue(AppSettings.isEyeProtectionEnabled());
		assertEquals(View.VISIBLE, reader.findViewById(R.id.reader_eye_overlay).getVisibility());
		eye.performClick();
		assertFalse(AppSettings.isEyeProtectionEnabled());
		assertEquals(View.GONE, reader.findViewById(R.id.reader_eye_overlay).getVisibility());
		// A long press opens EyeProtectionSettingPage and, as checked below, does not toggle the
		// setting.
		assertTrue(eye.performLongClick());
		assertEquals(EyeProtectionSettingPage.class.getName(),
				shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		assertFalse("the long press does not also toggle", AppSettings.isEyeProtectionEnabled());
	}

	@Test
	public void loginRequiredOpensTheDialogAndTheChapterIsAskedForAgainAfterSignIn() throws Exception {
		server.putChapter("b1", "c1", "Chapter One", chapter("one", 3));
		// No chapter id is given and there is no signIn, so the first fetch is refused and the
		// login dialog opens.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReader.class)
				.putExtra(BookReader.EXTRA_CONTENT_ID, "b1");
		final BookReader reader = Robolectric.buildActivity(BookReader.class, intent).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
		((EditText) form.getChildAt(0)).setText("13800000002");
		((EditText) form.getChildAt(1)).setText("pw");
		// After the login the chapter is fetched again; the two requests counted below are the
		// refused one and the retry.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitFor(() -> reader.currentPage != null);
		assertEquals("Chapter One", reader.currentPage.getChapterName());
		assertEquals(2, requests());
	}

	@Test
	public void recommendWordsAreShownAndAnEmptyAnswerClosesTheReader() throws Exception {
		server.putChapter("b1", "c1", "Chapter One", chapter("one", 1));
		signIn();
		BookReader reader = open("c1");

		// The words arrive as the bytes of a JSON array and are shown joined by "、".
		Message words = Message.obtain(reader.handler, BookReader.ID_GET_WX_RECOMMEND_WORD, "[\"spring\",\"river\"]".getBytes("UTF-8"));
		words.sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(reader, R.id.reader_message), text(reader, R.id.reader_message).contains("spring、river"));
		assertFalse(reader.isFinishing());

		// The same message with no obj closes the reader.
		Message.obtain(reader.handler, BookReader.ID_GET_WX_RECOMMEND_WORD).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reader.isFinishing());
	}

	@Test
	public void aFailedChapterSaysWhyOrThatThePlatformCantBeReached() throws Exception {
		signIn();
		open("missing", false);
		// An unknown chapter toasts the request-failed text with the server's NOT_FOUND code
		// filled in.
		String unknown = RuntimeEnvironment.getApplication().getString(R.string.error_request_failed, PlatformServer.NOT_FOUND);
		waitFor(() -> unknown.equals(ShadowToast.getTextOfLatestToast()));

		// With the server stopped, the toast shows the network error hint instead.
		server.stop();
		open("c1", false);
		String offline = RuntimeEnvironment.getApplication().getString(R.string.network_error_hint);
		waitFor(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aReaderOpenedAfterAStartDrawsWithTheFontInUse() throws Exception {
		// A font from the test resources is copied to the path the reader looks in for the font
		// name set below.
		File font = new File("/sdcard/com.chengshizhiguang.client/Fonts/song0301/HYShuSongErK.ttf");
		font.getParentFile().mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("fonts/Arvo-Bold.ttf")) {
			Files.copy(in, font.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		AppSettings.setFontName("汉仪书宋二K Regular");
		server.putChapter("b1", "c1", "Chapter One", chapter("one", 1));
		signIn();
		try {
			BookReader reader = open("c1");
			MebReadPannel pannel = (MebReadPannel) ((ViewGroup) reader.findViewById(R.id.reader_page_container)).getChildAt(0);
			// Reads the font family from the layout context the reader's page view uses.
			Object family = ((HtmlViewer) pannel.getLayoutLibrary()).createLayoutContext().getParameter(Parameter.FONT_FAMILY).getValue();
			// The family resolves to a typeface other than the default, so the copied font is the
			// one in use.
			assertNotSame(Typeface.DEFAULT, FontFactory.getFontFamily((String) family));
		} finally {
			// The plugin folder is removed even when an assertion fails, so it does not affect
			// other tests.
			PluginUtils.deletePlugin(font.getParent());
		}
	}
}
