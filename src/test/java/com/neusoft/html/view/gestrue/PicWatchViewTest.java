/*
 * Drives a PicWatchView under Robolectric with synthetic back-key presses and two-finger touch
 * sequences, and counts the close notifications its registered observer receives. Each gesture
 * helper feeds MotionEvents straight to onTouchEvent. The back and lift helpers then drain the
 * main looper, so animations finish before anything is asserted. One test checks that a fresh
 * viewer closes once on back. The other zooms in, pinches in to a partial fade, and checks that
 * back first returns to fit and only finish() closes.
 */
package com.neusoft.html.view.gestrue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicWatchViewTest {
	private PicWatchView view;
	/**
	 * Counts onClose calls. JUnit makes a new test instance for each test method, so the count
	 * starts at zero in every test.
	 */
	private int closes;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PicWatchView(activity, Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888), 0, 0, 1f);
		view.registGestrueViewObserver(new PicWatchView.GestrueViewObserver() {
			@Override
			public void onClose() {
				closes++;
			}
		});
	}

	/** Runs the 300 ms animations to their end. */
	private void settle() {
		// Idles repeatedly for 400 ms of wall-clock time, which leaves 100 ms of margin over the
		// animations' length.
		long end = System.currentTimeMillis() + 400;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void back() {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	private static MotionEvent event(int action, float... xy) {
		// Coordinates come as x,y pairs, one pair per pointer. For example, four values give two
		// pointers with ids 0 and 1.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Two fingers on a horizontal line, from a distance apart to another, then lifted. */
	private void pinch(float from, float to) {
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
		// Pointer index 1 is shifted into the action, so the second finger goes down the given
		// distance to the right of the first.
		view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				100, 200, 100 + from, 200));
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 200, 100 + to, 200));
	}

	private void lift(float to) {
		view.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				100, 200, 100 + to, 200));
		// Once the second finger has gone up, only the first pointer is listed.
		view.onTouchEvent(event(MotionEvent.ACTION_UP, 100, 200));
		settle();
	}

	@Test
	public void backKeyClosesTheViewerOnce() {
		back();
		assertEquals(1, closes);
	}

	@Test
	public void zoomedViewerFadesWithoutGoingNegativeAndBackReturnsToFitBeforeClosing() {
		// Spreads the fingers from 40 to 80 pixels apart to zoom in. The next pinch then brings
		// them from 100 down to 40.
		pinch(40, 80);
		lift(80);
		pinch(100, 40);
		// After the pinch in, the fade must be partial: strictly between fully transparent and
		// fully opaque.
		assertTrue("alpha " + view.mAlpha, view.mAlpha > 0 && view.mAlpha < 255);
		// Moves the second finger to 100 pixels from the first, the same distance the lift then
		// reports.
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 200, 200, 200));
		lift(100);

		back();
		// Back on the zoomed viewer must not close it. finish() then reports true, and once its
		// animation settles, the single close arrives.
		assertEquals(0, closes);
		assertTrue(view.finish());
		settle();
		assertEquals(1, closes);
	}
}
