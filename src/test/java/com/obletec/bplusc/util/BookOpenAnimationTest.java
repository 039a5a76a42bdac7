/*
 * Plays the book-opening animation activity in Robolectric by advancing the main looper past its
 * DURATION, then checks what it leaves behind. With a content id it finishes and starts the reader
 * with the same content and chapter extras. With no extras it only finishes. A back press before
 * the end finishes it without starting the reader.
 */
package com.obletec.bplusc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obletec.bplusc.reader.book.BookReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BookOpenAnimationTest {

	/**
	 * Takes the activity only as far as resume, not full setup, and checks it is still running. It
	 * then advances the looper 100 ms past DURATION so the end-of-animation callback has run.
	 */
	private BookOpenAnimation play(Intent intent) {
		ActivityController<BookOpenAnimation> controller = Robolectric.buildActivity(BookOpenAnimation.class, intent).create().start().resume();
		BookOpenAnimation animation = controller.get();
		assertFalse(animation.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BookOpenAnimation.DURATION + 100));
		return animation;
	}

	@Test
	public void playsThenOpensTheBookInTheReader() {
		Intent intent = new Intent().putExtra(BookReader.EXTRA_CONTENT_ID, "book-1").putExtra(BookReader.EXTRA_CHAPTER_ID, "c2");
		BookOpenAnimation animation = play(intent);

		assertTrue(animation.isFinishing());
		Intent started = shadowOf(animation).getNextStartedActivity();
		assertEquals(BookReader.class.getName(), started.getComponent().getClassName());
		assertEquals("book-1", started.getStringExtra(BookReader.EXTRA_CONTENT_ID));
		assertEquals("c2", started.getStringExtra(BookReader.EXTRA_CHAPTER_ID));
	}

	@Test
	public void withoutABookOnlyCloses() {
		BookOpenAnimation animation = play(new Intent());

		assertTrue(animation.isFinishing());
		assertNull(shadowOf(animation).getNextStartedActivity());
	}

	@Test
	public void backClosesBeforeTheEndAndOpensNothing() {
		Intent intent = new Intent().putExtra(BookReader.EXTRA_CONTENT_ID, "book-1");
		BookOpenAnimation animation = Robolectric.buildActivity(BookOpenAnimation.class, intent).create().start().resume().get();
		// Back is pressed before any time passes; the looper is still advanced the full length to
		// show that no delayed start of the reader fires afterwards.
		animation.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BookOpenAnimation.DURATION + 100));

		assertTrue(animation.isFinishing());
		assertNull(shadowOf(animation).getNextStartedActivity());
	}
}
