/*
 * Inflates the reader toolbar, whose root is a ScrollableIndicatorBar, and records each (page,
 * percentage) pair sent to its listener to check how pages map to thumb progress and back. In the
 * checks, page n of 10 sits at the middle of its equal share of the bar, requested pages are
 * clamped to 1 to pageCount, silent seeks report nothing, and a drag snaps the thumb to the middle
 * of the page under it.
 */
package com.obletec.bplusc.reader.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.SeekBar;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.reader.ReaderAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The page bar's mapping between thumb positions and pages, as the toolbar reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollableIndicatorBarTest {

	ScrollableIndicatorBar bar;
	/**
	 * Each entry is {curPage, percentage} in the order the listener was called.
	 */
	final List<int[]> reports = new ArrayList<int[]>();

	@Before
	public void inflate() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		bar = (ScrollableIndicatorBar) LayoutInflater.from(activity).inflate(R.layout.reader_toolbar, null);
		bar.setReaderIndicatorListener(new ReaderIndicatorListener() {
			@Override
			public void onScrollChanged(int curPage, int percentage) {
				reports.add(new int[] {curPage, percentage});
			}

			@Override
			public void onItemClicked(ReaderAction readerAction) {
			}
		});
		// Set directly so the seek maths in both tests works on 10 pages.
		bar.pageCount = 10;
	}

	@Test
	public void aPageSetsTheThumbInTheMiddleOfItsShareAndIsReportedClamped() {
		bar.seekToPage(3, false);
		// Page 3 covers the share from 200 to 300, and its middle is 250.
		assertEquals(250, bar.pageSeekBar.getProgress());
		bar.seekToPage(0, false);
		assertEquals(0, bar.pageSeekBar.getProgress());
		bar.seekToPage(12, false);
		assertEquals(bar.maxProgress, bar.pageSeekBar.getProgress());
		assertEquals(3, reports.get(0)[0]);
		// Page 0 is reported as page 1 and page 12 as page 10, so requests are clamped to the 1 to
		// 10 range.
		assertEquals(1, reports.get(1)[0]);
		assertEquals(10, reports.get(2)[0]);

		bar.pageCount = 1;
		bar.seekToPage(1, true);
		// With a single page, the one share is the whole bar, and its middle is maxProgress / 2.
		assertEquals(bar.maxProgress / 2, bar.pageSeekBar.getProgress());
		assertEquals("a silent update reports nothing", 3, reports.size());
	}

	@Test
	public void aDragEndsOnThePageUnderTheThumbThenReportsTheRawProgress() {
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar.pageSeekBar).getOnSeekBarChangeListener();
		// Progress 420 falls in page 5's share, from 400 to 500, so the drag ends on page 5 and
		// the thumb snaps to that share's middle, 450.
		drag.onProgressChanged(bar.pageSeekBar, 420, true);
		drag.onStopTrackingTouch(bar.pageSeekBar);
		assertEquals(5, reports.get(0)[0]);
		assertEquals(450, bar.pageSeekBar.getProgress());
		// The second report carries page 0 together with the raw progress, 450.
		assertEquals(0, reports.get(1)[0]);
		assertEquals(450, reports.get(1)[1]);

		drag.onProgressChanged(bar.pageSeekBar, bar.maxProgress, true);
		drag.onStopTrackingTouch(bar.pageSeekBar);
		// maxProgress maps to page 10, not past the last page.
		assertEquals("the bar's end is the last page", 10, reports.get(2)[0]);
	}
}
