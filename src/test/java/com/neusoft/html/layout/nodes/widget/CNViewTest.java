/*
 * Tests the interactive widgets the layout puts on a page: images, video and audio players, note
 * buttons and progress bars. setUp writes a 60×40 PNG to the cache directory and lays out a page
 * holding it. It also gives the page a ClientInteractive that records callbacks as strings in
 * events, so each test compares the callback sequence. Widgets are either found among a laid-out
 * page's unit nodes and driven through viewer.onTouchEvent in view coordinates, or built directly,
 * laid out with layOut and driven by dispatchFinger in page coordinates.
 */
package com.neusoft.html.layout.nodes.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;

import com.neusoft.html.HtmlParseType;
import com.neusoft.html.HtmlViewer;
import com.neusoft.html.elements.support.attributes.Margin;
import com.neusoft.html.elements.support.graphic.GraphicsObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.ClientInteractive;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.MediaQuality;
import com.neusoft.html.view.region.Rectangle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CNViewTest {
	private HtmlViewer viewer;
	private File poster;
	private MebPageEntry page;
	private final List<String> events = new ArrayList<String>();

	/** The app's end of the widgets' events, as the reader hands it to each page. */
	private final ClientInteractive client = new ClientInteractive() {
		public void showNote(CNNoteButton button, String noteContent, Rectangle rect) {
			events.add("note " + noteContent);
		}

		public void showZoomedImage(CNImage image, String path, Rectangle rect) {
			events.add("zoom " + new File(path).getName());
		}

		// Redraw requests are not recorded.
		public void invalidate(Rectangle rect) {
		}

		public void changeAudioQuality(CNAudio audio, MediaData.MediaUrl url, MediaQuality[] qualities) {
			// The qualities are printed with Arrays.toString, so the test sees the array's exact
			// length and order, nulls included.
			events.add("audio quality " + url.mUrl + " " + Arrays.toString(qualities));
		}

		public void playAudio(CNAudio audio, MediaData.MediaUrl url, int state) {
			events.add("play audio " + url.mUrl + " " + state);
		}

		public void onAudioProgressChanged(CNAudio audio, String url, int progress, boolean fromUser, int kind) {
			events.add("seek " + progress + " " + kind);
		}

		public void changeVideoQuality(CNVideo video, MediaData.MediaUrl url) {
			events.add("video quality " + url.mUrl);
		}

		public void playVideo(CNVideo video, MediaData.MediaUrl url, int state) {
			events.add("play video " + url.mUrl + " " + state);
		}
	};

	@Before
	public void setUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		viewer = new HtmlViewer(activity);
		viewer.setLayoutScale(480, 800, new Margin(10, 10, 10, 10));
		File image = new File(activity.getCacheDir(), "picture.png");
		poster = new File(activity.getCacheDir(), "poster.png");
		FileOutputStream out = new FileOutputStream(image);
		// A real, decodable image file; its name is what the zoom event reports.
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		page = viewer.nextPage(viewer.parseHtmlDocument("<html><body><p>A picture: <img src=\""
				+ image.getPath() + "\"/> and text.</p></body></html>", HtmlParseType.PARSE_MEB_BOOK, true, 0, null), 0);
		// Widget callbacks go to the client set on the page, and the viewer is pointed at this
		// page for the touch tests.
		page.setClientInteractive(client);
		viewer.setPageEntry(page);
	}

	/** Paints a widget and its children as the page viewer does. */
	private static void paint(Canvas canvas, CNView widget) {
		LayoutInfo info = widget.getLayoutInfo();
		// Each graphic object draws relative to the widget's own position; children are painted
		// afterwards, over the parent, depth first.
		for (Object graphic : info.getGraphicObjects()) {
			((GraphicsObject) graphic).paint(info.getPosX(), info.getPosY(), canvas);
		}
		for (Object child : widget.getChildrenToDraw()) {
			paint(canvas, (CNView) child);
		}
	}

	private static void tap(CNView widget) {
		LayoutInfo info = widget.getLayoutInfo();
		int x = (int) (info.getPosX() + info.getWidth() / 2);
		int y = (int) (info.getPosY() + info.getHeight() / 2);
		// A press followed by a single tap at the centre, the pair a widget needs to act on a
		// click.
		widget.dispatchFinger(CNView.FINGER_PRESS, x, y);
		widget.dispatchFinger(CNView.FINGER_SINGLE_TAP, x, y);
	}

	private CNView layOut(CNView widget) {
		// Stage-one layout with the page's context sizes and places the widget and its children; a
		// widget laid out this way sits at the top of the page.
		viewer.layoutCustomizeNode(page, widget, LayoutStage.STAGE1, page.getLayoutContext());
		return widget;
	}

	private MediaData media(String src, MediaQuality... qualities) {
		MediaData data = new MediaData();
		for (MediaQuality quality : qualities) {
			// One URL per quality, named after it: LOW gives low.mp4.
			data.urls.add(new MediaData.MediaUrl(quality, quality.name().toLowerCase() + ".mp4"));
		}
		data.src = src;
		// The first entry is the poster file's path.
		data.imageAttr = new String[] { poster.getPath(), "90", "160" };
		return data;
	}

	@Test
	public void tappedImageOnThePageAsksToBeZoomed() {
		CNImage image = null;
		// Keeps the last image node; the page holds just one.
		for (Object node : page.pickUpUnitNodes()) {
			if (node instanceof CNImage) {
				image = (CNImage) node;
			}
		}
		LayoutInfo info = image.getLayoutInfo();
		// The 10-pixel margin turns page coordinates into view coordinates, and +5 lands inside
		// the image.
		float x = 10 + info.getPosX() + 5, y = 10 + info.getPosY() + 5;
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0);
		// not drawn yet: the picture is still loading and a tap does nothing
		viewer.onTouchEvent(down);
		viewer.onTouchEvent(up);
		// No callback at all reached the client.
		assertTrue(events.isEmpty());

		// Once the page is drawn, the press is taken (true), and the release asks the client to
		// zoom, reporting the file name.
		viewer.drawPage(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)), page);
		assertTrue(viewer.onTouchEvent(down));
		viewer.onTouchEvent(up);
		assertEquals("[zoom picture.png]", events.toString());
		// text is no widget
		assertFalse(viewer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 12, 0)));
	}

	@Test
	public void chapterVideoAndAudioBecomeWidgetsOnThePageAndTheVideoPlaysOnATap() {
		// The two sources keep document order and carry a quality attribute; the first, low.mp4,
		// is the one that plays.
		page = viewer.nextPage(viewer.parseHtmlDocument("<html><body><p>See <video poster=\"" + poster.getPath()
				+ "\"><source src=\"low.mp4\" quality=\"low\"/><source src=\"high.mp4\" quality=\"high\"/></video>"
				+ " and hear <audio src=\"a.mp3\"></audio>.</p></body></html>", HtmlParseType.PARSE_MEB_BOOK, true, 0, null), 0);
		page.setClientInteractive(client);
		viewer.setPageEntry(page);
		List<Object> widgets = new ArrayList<Object>();
		for (Object node : page.pickUpUnitNodes()) {
			if (node instanceof CNVideo || node instanceof CNAudio) {
				widgets.add(node);
			}
		}
		// Exactly one video and one audio widget, in document order.
		assertEquals(2, widgets.size());
		CNVideo video = (CNVideo) widgets.get(0);
		assertTrue(widgets.get(1) instanceof CNAudio);
		// the play button went down the page with the video's line
		LayoutInfo info = video.mPlayButton.getLayoutInfo();
		// A second video laid out alone sits at y 0, so its play button's y is the button's offset
		// within a video.
		CNVideo atTop = (CNVideo) layOut(new CNVideo(new LayoutInfoImpl(page), page));
		assertTrue(video.getLayoutInfo().getPosY() > 0);
		// Children move with their parent: the button's y is its offset within the video plus the
		// video's y on the page.
		assertEquals(atTop.mPlayButton.getLayoutInfo().getPosY() + video.getLayoutInfo().getPosY(), info.getPosY(), 0.01f);
		float x = 10 + info.getPosX() + info.getWidth() / 2, y = 10 + info.getPosY() + info.getHeight() / 2;
		assertTrue(viewer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)));
		viewer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// State 1 is what a first tap on play reports.
		assertEquals("[play video low.mp4 1]", events.toString());
	}

	@Test
	public void videoPosterAndPlayButtonPlayAndQualityRadiosKeepOneChecked() {
		CNVideo video = new CNVideo(new LayoutInfoImpl(page), page);
		video.setData(media("low.mp4", MediaQuality.LOW, MediaQuality.MEDIUM));
		layOut(video);
		paint(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)), video);

		// The poster and the play button each start playback of the current source.
		tap(video.mShotImage);
		tap(video.mPlayButton);
		// no high source: the radios go back to the quality playing
		tap(video.mHRadioButton);
		// Tapping a quality that has no source leaves L checked and reports the quality already
		// playing, low.mp4.
		assertTrue(video.mLRadioButton.mChecked);
		assertFalse(video.mHRadioButton.mChecked || video.mMRadioButton.mChecked);
		tap(video.mMRadioButton);
		// Choosing a quality that exists moves the check to it and reports its URL.
		assertTrue(video.mMRadioButton.mChecked);
		assertFalse(video.mLRadioButton.mChecked);
		assertEquals("[play video low.mp4 1, play video low.mp4 1, video quality low.mp4, video quality medium.mp4]",
				events.toString());
	}

	@Test
	public void audioPlaysPausesChangesQualitySeeksAndTakesBackTimeAndQuality() {
		CNAudio audio = new CNAudio(new LayoutInfoImpl(page), page);
		audio.setData(media("medium.mp4", MediaQuality.MEDIUM, MediaQuality.HIGH));
		layOut(audio);
		// The quality button starts with the label for MEDIUM, the quality of src.
		assertEquals("标清", audio.mQualityButton.getText());
		CNSeekBar bar = null;
		List<CNTextView> times = new ArrayList<CNTextView>();
		// The seek bar and the two time labels are found by type among the widget's direct
		// children, with the labels kept in child order.
		for (Object child : audio.getChildrenToDraw()) {
			if (child instanceof CNSeekBar) {
				bar = (CNSeekBar) child;
			} else if (child instanceof CNTextView) {
				times.add((CNTextView) child);
			}
		}

		tap(audio.mPlayButton);
		// A second tap on the playing button reports state 3.
		tap(audio.mPlayButton);
		// The quality button passes the client the URL playing and the qualities on offer.
		tap(audio.mQualityButton);
		LayoutInfo info = bar.getLayoutInfo();
		int y = (int) (info.getPosY() + info.getHeight() / 2);
		// Pressing at 26% of the content width reports 25 and moving to 51% reports 50. The last
		// value is 0, 1 and 2 for press, move and release.
		bar.dispatchFinger(CNView.FINGER_PRESS, (int) (info.getPosX() + info.getContentWidth() * 0.26f), y);
		bar.dispatchFinger(CNView.FINGER_MOVE, (int) (info.getPosX() + info.getContentWidth() * 0.51f), y);
		bar.dispatchFinger(CNView.FINGER_RELEASE, (int) (info.getPosX() + info.getContentWidth() * 0.51f), y);
		assertEquals("[play audio medium.mp4 1, play audio medium.mp4 3, audio quality medium.mp4 [MEDIUM, HIGH, null], "
				+ "seek 25 0, seek 50 1, seek 50 2]", events.toString());

		// The time labels stay hidden until a time is set.
		assertFalse(times.get(0).isVisible());
		// The second time string goes to the first label. The call also sets the bar to 33, and
		// with true it leaves the play button checked.
		audio.setAudioTime("03:00", "01:00", 33, true);
		assertEquals(33, bar.getProgress());
		assertTrue(audio.mPlayButton.mChecked);
		assertTrue(times.get(0).isVisible() && times.get(1).isVisible());
		assertEquals("01:00", times.get(0).getText());
		// setAudioQuality relabels the button when that quality is among the sources.
		audio.setAudioQuality(MediaQuality.HIGH);
		assertEquals("高清", audio.mQualityButton.getText());
		// no low source: the quality playing stays, and the bar still seeks
		audio.setAudioQuality(MediaQuality.LOW);
		// A press at the bar's left edge is still taken after the refused quality change.
		bar.dispatchFinger(CNView.FINGER_PRESS, (int) info.getPosX(), y);
		assertEquals("高清", audio.mQualityButton.getText());
	}

	@Test
	public void noteButtonTakesNearTapsAndAsksToShowItsNote() {
		CNNoteButton note = new CNNoteButton(new LayoutInfoImpl(page), page);
		CNNoteButton.NoteData data = new CNNoteButton.NoteData();
		data.noteContent = "a note";
		note.setData(data);
		LayoutInfo info = note.getLayoutInfo();
		// Places the button at 100 to 120 on both axes before its stage-one layout.
		info.setPosX(100);
		info.setPosY(100);
		info.setLayoutWidth(20);
		info.setLayoutHeight(20);
		note.layoutStage1(page, info, LayoutStage.STAGE1, page.getLayoutContext());
		// Touches a little outside still count: x 125 is 5 past the right edge and hits, while x
		// 135 does not.
		assertTrue(note.findTouchTarget(125, 110) == note);
		assertTrue(note.findTouchTarget(135, 110) == null);
		tap(note);
		assertEquals("[note a note]", events.toString());
	}

	@Test
	public void progressBarKeepsItsClampedProgressAndDrawsIt() {
		CNProgressBar bar = new CNProgressBar(new LayoutInfoImpl(page), page);
		// A blue layer clipped from the left, so the drawn width follows the progress.
		bar.setProgressDrawable(new ClipDrawable(new ColorDrawable(0xff0000ff), Gravity.LEFT, ClipDrawable.HORIZONTAL));
		layOut(bar);
		bar.setProgress(30);
		assertEquals(30, bar.getProgress());
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		paint(new Canvas(bitmap), bar);
		// At 30 the fill covers the point at 20% of the width but not the one at 40%.
		assertEquals(0xff0000ff, bitmap.getPixel(bar.getWidth() / 5, 10));
		assertEquals(0, bitmap.getPixel(bar.getWidth() * 2 / 5, 10));

		bar.setProgress(150);
		// Progress is clamped to the maximum, 100 by default.
		assertEquals(100, bar.getProgress());
		bar.setMax(50);
		// Lowering the maximum to 50 pulls the stored 100 down to it.
		assertEquals(50, bar.getProgress());
	}
}
