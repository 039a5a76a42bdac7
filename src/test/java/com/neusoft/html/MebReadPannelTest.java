/*
 * Drives a MebReadPannel hosted in a Robolectric activity. It lays out a two-paragraph chapter
 * through the panel's own HtmlViewer, draws it into bitmaps and counts coloured pixels, and feeds
 * touch events to check text selection, read-aloud highlighting and annotation hit-testing. setUp
 * sizes the panel to 480×800 with 10-pixel margins, measures and lays it out, and records every
 * selection callback as a string in events, so tests can compare callback order directly. Node
 * positions are page coordinates: touch adds MARGIN to reach view coordinates, while
 * drawTextSelector and findTextRegion take page coordinates.
 */
package com.neusoft.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.view.annotion.BackgroundColorAnnotation;
import com.neusoft.html.view.annotion.BookNoteAnnotation;
import com.neusoft.html.view.region.BookDigestRegionSoul;
import com.neusoft.html.view.region.FootNoteRegionSoul;
import com.neusoft.html.view.region.TextRegion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MebReadPannelTest {
	private static final String CHAPTER = "<html><body><p>First paragraph of the page.</p>"
			+ "<p>Second paragraph, a little longer than the first one.</p></body></html>";
	private static final int MARGIN = 10;

	private MebReadPannel panel;
	private HtmlViewer viewer;
	private MebPageEntry page;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		panel = new MebReadPannel(activity);
		panel.setLayoutScale(480, 800, MARGIN, MARGIN, MARGIN, MARGIN);
		panel.setFontSize(24);
		// The panel owns the layout library; the test reaches its viewer so the chapter is parsed
		// and paged with the panel's settings.
		viewer = (HtmlViewer) panel.getLayoutLibrary();
		page = viewer.nextPage(viewer.parseHtmlDocument(CHAPTER, HtmlParseType.PARSE_MEB_BOOK, true, 0, null), 0);
		panel.setPageContent(page);
		panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		panel.layout(0, 0, 480, 800);
		panel.registSelectObserver(new SelectStatusNotify() {
			public void onSelectStart() {
				events.add("start");
			}

			public void onSelectRange(PointF startPoint, float startOffset, PointF endPoint, float endOffset) {
				// Offsets arrive as floats and are truncated for the record. The end is exclusive,
				// so one selected character reads 6-7.
				events.add("range " + (int) startOffset + "-" + (int) endOffset);
			}

			public void onSelectStop() {
				events.add("stop");
			}

			public void onSelectCleared() {
				events.add("cleared");
			}

			public void onSelectDismiss() {
				events.add("dismiss");
			}
		});
	}

	private Bitmap draw() {
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		panel.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Counts pixels within 40 of the colour on each channel and with alpha above 200, which
	 * tolerates antialiased glyph edges.
	 */
	private static int count(Bitmap bitmap, int color) {
		int count = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int pixel = bitmap.getPixel(x, y);
				if (Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
						&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 40 && Color.alpha(pixel) > 200) {
					count++;
				}
			}
		}
		return count;
	}

	/** The centre of the page's i-th character, in page coordinates. */
	private float[] centre(int i) {
		// Index i runs over the page's unit nodes in order, which matches the character offsets
		// reported by the selection events.
		LayoutInfo info = ((LayoutableNode) page.pickUpUnitNodes().get(i)).getLayoutInfo();
		return new float[] { info.getPosX() + info.getWidth() / 2, info.getPosY() + info.getHeight() / 2 };
	}

	private MotionEvent touch(int action, int i) {
		float[] c = centre(i);
		// MotionEvents are in view coordinates, so the margin is added to the page position.
		return MotionEvent.obtain(0, 0, action, MARGIN + c[0], MARGIN + c[1], 0);
	}

	@Test
	public void drawsThePageTextAndRecoloursIt() {
		assertTrue(count(draw(), Color.BLACK) > 300);

		panel.setTextColor(Color.RED);
		viewer.refreshPageFontColor(page);
		Bitmap bitmap = draw();
		assertTrue(count(bitmap, Color.RED) > 300);
		assertEquals(0, count(bitmap, Color.BLACK));
	}

	@Test
	public void touchesStartExtendAndStopASelection() {
		// Character 6 is the p of "paragraph". The press starts a one-character selection and
		// returns true.
		assertTrue(panel.setTouchSelect(touch(MotionEvent.ACTION_DOWN, 6)));
		panel.touchEvent(touch(MotionEvent.ACTION_MOVE, 14));
		panel.touchEvent(touch(MotionEvent.ACTION_UP, 14));

		// Moving to character 14, the last h, extends the end to 15, and lifting the finger ends
		// with stop.
		assertEquals("[start, range 6-7, range 6-15, stop]", events.toString());
		assertEquals("paragraph", panel.getSelectText());
		assertEquals(6, panel.getSelectedContent().getStartOffset());
		assertEquals(15, panel.getSelectedContent().getEndOffset());
		assertEquals("paragraph", panel.getPartText(6, 15));

		// dragging the start past the end turns the range round
		panel.touchEvent(touch(MotionEvent.ACTION_DOWN, 6));
		// Pressing on the start at 6 and dragging to 20 passes the end at 15. The old last
		// character, 14, becomes the start, and 20 gives the end 21.
		panel.touchEvent(touch(MotionEvent.ACTION_MOVE, 20));
		assertEquals("range 14-21", events.get(events.size() - 1));

		// a press away from the selection clears it
		panel.touchEvent(touch(MotionEvent.ACTION_DOWN, 75));
		// Character 75 lies in the second paragraph, away from the selection.
		assertEquals("cleared", events.get(events.size() - 1));
		assertNull(panel.getSelectedContent());
		assertEquals("", panel.getSelectText());
	}

	@Test
	public void selectionNeedsATouchOnTextAndBeingSelectable() {
		// (400, 700) lies below the two short paragraphs, so no selection starts there.
		assertFalse(panel.setTouchSelect(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 700, 0)));
		panel.setSelectAble(false);
		// With selection off, neither a press nor a move is taken, and no callback fires.
		assertFalse(panel.setTouchSelect(touch(MotionEvent.ACTION_DOWN, 6)));
		assertFalse(panel.touchEvent(touch(MotionEvent.ACTION_MOVE, 14)));
		assertTrue(events.isEmpty());
	}

	@Test
	public void readAloudAreaIsMarkedFromParagraphAndOffset() {
		panel.setHightlightColor(Color.BLUE);
		// the second paragraph, its first ten characters
		panel.caculateVoiceArea(1, 0, 0, false);
		// Paragraph index 1 is the second paragraph; after the two calls the marked span covers
		// its offsets 0 to 9.
		panel.caculateVoiceArea(1, 0, 9, true);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The selector is drawn alone into a transparent bitmap, so only the read-aloud highlight
		// leaves non-zero alpha.
		panel.drawTextSelector(new Canvas(bitmap));
		// The second paragraph's first node follows straight after the 28 nodes of the first. So
		// first + 4 is inside the span, and first − 2 and first + 12 are outside it.
		int first = "First paragraph of the page.".length();
		float[] inside = centre(first + 4);
		float[] before = centre(first - 2);
		float[] after = centre(first + 12);
		assertTrue(Color.alpha(bitmap.getPixel((int) inside[0], (int) inside[1])) > 0);
		assertEquals(0, Color.alpha(bitmap.getPixel((int) before[0], (int) before[1])));
		assertEquals(0, Color.alpha(bitmap.getPixel((int) after[0], (int) after[1])));

		panel.clearVoiceArea();
		bitmap.eraseColor(0);
		panel.drawTextSelector(new Canvas(bitmap));
		assertEquals(0, Color.alpha(bitmap.getPixel((int) inside[0], (int) inside[1])));
	}

	@Test
	public void annotationsAreDrawnAndATapFindsTheirRegion() {
		// A green background over offsets 0 to 5, and a note over 6 to 15, the word "paragraph".
		page.addAnnotation(new BackgroundColorAnnotation(0, 5, Color.GREEN));
		page.addAnnotation(new BookNoteAnnotation("n1", 6, 15, "paragraph", "a note"));
		Bitmap foot = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
		foot.eraseColor(Color.MAGENTA);
		panel.setBookNoteFootBitmap(foot);
		panel.setUnderLineColor(Color.BLUE);
		Bitmap bitmap = draw();
		assertTrue(count(bitmap, Color.GREEN) > 100);
		// the highlight lies under the text
		float[] first = centre(0);
		float[] fifth = centre(4);
		// A 16-pixel strip through characters 0 to 4 still has black pixels, so the green lies
		// beneath the glyphs.
		assertTrue(count(Bitmap.createBitmap(bitmap, MARGIN + (int) first[0], MARGIN + (int) first[1] - 8,
				(int) (fifth[0] - first[0]), 16), Color.BLACK) > 20);
		// The note's underline uses the blue set above.
		assertTrue(count(bitmap, Color.BLUE) > 50);
		// 144 = 12 × 12: the magenta foot bitmap is drawn once, at its own size.
		assertEquals(144, count(bitmap, Color.MAGENTA));

		float[] c = centre(8);
		// Character 8 lies inside the note's range, so the digest filter finds the region carrying
		// note n1, and the note filter finds nothing there.
		TextRegion digest = viewer.findTextRegion((int) c[0], (int) c[1], 0, TextRegion.BookDigestRegionFilter);
		assertEquals("n1", ((BookDigestRegionSoul) digest.getSoul()).getBookNoteAnnotation().getNoteId());
		assertNull(viewer.findTextRegion((int) c[0], (int) c[1], 0, TextRegion.BookNoteRegionFilter));

		float[] end = centre(14);
		// 12 pixels right of the last noted character, with a tolerance of 8, is the foot mark.
		// Its region points back to the same digest region.
		TextRegion note = viewer.findTextRegion((int) end[0] + 12, (int) end[1], 8, TextRegion.BookNoteRegionFilter);
		assertEquals(digest, ((FootNoteRegionSoul) note.getSoul()).getDigestRegion());
		float[] plain = centre(30);
		// Character 30 has no annotation, so no filter matches.
		assertNull(viewer.findTextRegion((int) plain[0], (int) plain[1], 0, TextRegion.AnyRegionFilter));
	}
}
