package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.login.LoginCallback;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.platform.PlatformServer;
import com.obletec.bplusc.reader.page.ReaderPage;
import com.obletec.bplusc.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * The reader started by Intent against the platform stand-in, with a book of chapters made here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookReaderTest {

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
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	void signIn() throws Exception {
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
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReader.class)
				.putExtra(BookReader.EXTRA_CONTENT_ID, "b1").putExtra(BookReader.EXTRA_CHAPTER_ID, chapterId);
		final BookReader reader = Robolectric.buildActivity(BookReader.class, intent).setup().get();
		waitFor(() -> reader.getCurrentPage() != null);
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

		ReaderPage page = reader.getCurrentPage();
		assertEquals(0, page.getStartOffset());
		assertTrue("several pages", page.endInData > 0 && !page.isChapterEnd());
		assertNotNull(page.getPageEntry());
		assertEquals("Chapter One", text(reader, R.id.reader_chapter_name));
		assertTrue(text(reader, R.id.reader_progress_text), text(reader, R.id.reader_progress_text).matches("\\d+(\\.\\d)?%"));
		assertEquals("c1", server.last("getChapterInfo2").query.get("chapterId"));
	}
}
