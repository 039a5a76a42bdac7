/*
 * Exercises HtmlViewer end to end under Robolectric with native graphics. HTML is parsed into an
 * HtmlDocumentRsp, pages are laid out from data offsets with nextPage, prePage and
 * seekToPageByOffset, and the tests check the resulting lines, character nodes and paints. setUp
 * gives each test a fresh viewer at 480×800 with 10-pixel margins, and a test may resize it before
 * laying out pages. Offsets come in two kinds: layout offsets, which count an extra chapter title,
 * and data offsets, which do not. transformOffset converts between the two and clamps results to
 * the chapter.
 */
package com.neusoft.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;

import com.neusoft.font.paint.FontPaint;
import com.neusoft.html.elements.presentation.HtmlBody;
import com.neusoft.html.elements.support.attributes.Margin;
import com.neusoft.html.elements.support.graphic.FontObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.CustomizeNode;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.CNImage;
import com.neusoft.html.text.TextPageEntry;
import com.neusoft.layout.node.ParagraphEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HtmlViewerTest {
	/**
	 * Nine title characters plus 31 of body: 16 for the first paragraph and 15 for the second,
	 * where the image counts as one. The head, the line break between paragraphs and the comment
	 * add nothing to the counts asserted below.
	 */
	private static final String CHAPTER = "<html><head><title>t</title><style>p {}</style></head>"
			+ "<body><p>First paragraph.</p>\n<p>Text <img src=\"missing.png\" width=\"40\" height=\"30\"/>"
			+ " and <span style=\"color:red\">red</span>.</p><!-- note --></body></html>";

	private HtmlViewer viewer;

	@Before
	public void setUp() {
		viewer = new HtmlViewer(RuntimeEnvironment.getApplication());
		// Leaves a 460×780 content area; the node positions asserted in these tests are measured
		// inside it.
		viewer.setLayoutScale(480, 800, new Margin(10, 10, 10, 10));
	}

	@After
	public void tearDown() {
		// Puts back the default font that stylesReachTheTextPaint switches to monospace.
		viewer.setDefaultFont("normal");
	}

	@Test
	public void parsesAChapterIntoItsBodyImagesAndOffsets() {
		HtmlDocumentRsp doc = viewer.parseHtmlDocument(CHAPTER, HtmlParseType.PARSE_MEB_BOOK, true,
				100, "Chapter 1");
		assertTrue(doc.mBodyElement instanceof HtmlBody);
		assertEquals(1, doc.mImageList.size());
		// "Chapter 1" + "First paragraph." + "Text " + image + " and " + "red" + "."
		assertEquals(40, doc.mContentLength);
		// The data length leaves out the 9 title characters: 40 − 9 = 31.
		assertEquals(31, doc.mMebContentLength);
		assertEquals(100, doc.getDataOffsetInChapter());
		assertEquals("Chapter 1", doc.mExtralTitle);
		assertFalse(doc.mHasPageImage);

		// layout and data offsets differ by the title, which has no data
		assertEquals(103, doc.transformOffset(112, true));
		// Going back adds the title: data 103 is 3 past the data start, so the layout offset is
		// 100 + 9 + 3 = 112.
		assertEquals(112, doc.transformOffset(103, false));
		// Layout 104 falls inside the title (layout 100 to 108), which has no data, so it lands on
		// the data start, 100.
		assertEquals(100, doc.transformOffset(104, true));
		// the image is one position in both
		assertEquals(121, doc.transformOffset(130, true));
		// The image sits 16 + 5 = 21 into the data, so it is data 121 and layout 100 + 9 + 21 =
		// 130.
		assertEquals(130, doc.transformOffset(121, false));
	}

	@Test
	public void offsetsOutsideTheChapterAreClamped() {
		HtmlDocumentRsp doc = viewer.parseHtmlDocument(CHAPTER, HtmlParseType.PARSE_MEB_BOOK, true,
				100, "Chapter 1");
		assertEquals(100, doc.transformOffset(50, true));
		// Positions past the end clamp to the last one: 100 + 31 − 1 = 130 for data, and 100 + 40
		// − 1 = 139 for layout two lines below.
		assertEquals(130, doc.transformOffset(500, true));
		assertEquals(100, doc.transformOffset(50, false));
		assertEquals(139, doc.transformOffset(500, false));

		// A body holding only a line break has no content, yet a page is still laid out with empty
		// text, and any layout offset maps to the data start.
		HtmlDocumentRsp blank = viewer.parseHtmlDocument("<body>\n</body>",
				HtmlParseType.PARSE_MEB_BOOK, true, 100, null);
		assertEquals(0, blank.mContentLength);
		assertEquals("", viewer.nextPage(blank, 0).getPlainText());
		assertEquals(100, blank.transformOffset(105, true));
	}

	@Test
	public void linesHoldTextAndImagesInOrder() {
		HtmlDocumentRsp doc = viewer.parseHtmlDocument(CHAPTER, HtmlParseType.PARSE_MEB_BOOK, true,
				0, null);
		// With offset 0 and no title, layout and data offsets coincide, and the whole chapter fits
		// on one page, data 0 to 31.
		MebPageEntry page = viewer.nextPage(doc, 0);
		assertEquals(0, page.getStartInData());
		assertEquals(31, page.getEndInData());
		assertEquals("First paragraph.Text \ue004 and red.", page.getPlainText());
		List<LineEntry> lines = page.getLines();
		// Each paragraph starts its own line, so the second line begins at offset 16 and sits
		// wholly below the first.
		assertEquals(2, lines.size());
		assertTrue(lines.get(1).getLayoutInfo().getPosY() >= lines.get(0).getLayoutInfo().getPosY()
				+ lines.get(0).getLayoutInfo().getHeight());

		List items = lines.get(1).getChildrenToDraw();
		int offset = 16;
		float x = -1;
		for (Object item : items) {
			LayoutInfo info = ((CustomizeNode) item).getLayoutInfo();
			assertEquals(offset++, ((LayoutableNode) item).getOffset());
			assertTrue(info.getPosX() > x);
			x = info.getPosX();
		}
		// Index 5 is offset 21, the image; its content size is the 40×30 given by its width and
		// height attributes.
		CNImage image = (CNImage) items.get(5);
		assertEquals(40, image.getLayoutInfo().getContentWidth(), 0);
		assertEquals(30, image.getLayoutInfo().getContentHeight(), 0);
		assertEquals(Arrays.asList("missing.png"), page.getImages());
		// the paragraph head is indented by the default 2em
		assertEquals(48, ((CustomizeNode) lines.get(0).getChildrenToDraw().get(0)).getLayoutInfo()
				.getPosX(), 0.01);
	}

	@Test
	public void pagesChainOverALongChapterWithNoTextLostOrRepeated() {
		// Thirty paragraphs of mixed Chinese and English, then a paragraph with one image of class
		// imgpage, which sets mHasPageImage.
		StringBuilder html = new StringBuilder("<body>");
		StringBuilder expected = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			String paragraph = "段落" + i + "：这是用来测试分页的文字，English words stay whole here.";
			html.append("<p>").append(paragraph).append("</p>\n");
			expected.append(paragraph);
		}
		html.append("<p><img class=\"imgpage\" src=\"cover.png\" width=\"100\" height=\"100\"/></p></body>");
		HtmlDocumentRsp doc = viewer.parseHtmlDocument(html.toString(),
				HtmlParseType.PARSE_MEB_BOOK, true, 0, null);
		assertTrue(doc.mHasPageImage);
		// The resize after parsing still governs the pages laid out from here, leaving 400 − 20 =
		// 380 pixels of height.
		viewer.setLayoutScale(480, 400, new Margin(10, 10, 10, 10));

		List<MebPageEntry> pages = new ArrayList<MebPageEntry>();
		StringBuilder text = new StringBuilder();
		int start = 0;
		// Each page is requested from the previous page's end until nextPage returns null; start
		// carries that end forward for the checks.
		for (MebPageEntry page = viewer.nextPage(doc, 0); page != null;
				page = viewer.nextPage(doc, page.getEndInData())) {
			assertEquals(start, page.getStartInData());
			for (LineEntry line : page.getLines()) {
				LayoutInfo info = line.getLayoutInfo();
				assertTrue(info.getPosY() + info.getHeight() <= 380);
			}
			text.append(page.getPlainText());
			pages.add(page);
			start = page.getEndInData();
		}
		assertTrue(pages.size() > 3);
		// The joined page texts must equal the source text exactly, so no character is dropped or
		// repeated across page breaks.
		assertEquals(expected + "\ue004", text.toString());
		assertEquals(doc.mContentLength, start);
		// the full-page image fills the last page on its own
		MebPageEntry last = pages.get(pages.size() - 1);
		assertEquals("\ue004", last.getPlainText());
		// The last page holds only the image, scaled to about the full 380-pixel content height.
		assertEquals(380, ((CustomizeNode) last.getLines().get(0).getChildrenToDraw().get(0))
				.getLayoutInfo().getContentHeight(), 1);

		MebPageEntry third = pages.get(2);
		// Laying out backward from the third page's start must rebuild the second page with the
		// same break.
		MebPageEntry before = viewer.prePage(doc, third.getStartInData());
		assertEquals(pages.get(1).getStartInData(), before.getStartInData());
		assertEquals(third.getStartInData(), before.getEndInData());
		// An offset one past a page's start still resolves to the page that contains it.
		MebPageEntry holding = viewer.seekToPageByOffset(doc, third.getStartInData() + 1, true);
		assertEquals(third.getStartInData(), holding.getStartInData());
		assertEquals(last.getStartInData(), viewer.prePage(doc, doc.mContentLength).getStartInData());
		// Asking for a page at the content end yields none.
		assertNull(viewer.nextPage(doc, doc.mContentLength));
	}

	@Test
	public void stylesReachTheTextPaint() {
		// Set before parsing, this becomes the typeface of text that names no font-family.
		viewer.setDefaultFont("monospace");
		HtmlDocumentRsp doc = viewer.parseHtmlDocument("<body><p style=\"font-weight:bold;"
				+ "text-align:center;text-indent:0em;margin:0 1em\">A<span style=\"color:rgb(0,0,255);"
				+ "font-style:italic;text-decoration:underline;font-size:1.5em\">B<span style="
				+ "\"font-weight:normal;font-family:serif\">C</span></span><span style=\"color:#00ff00\">"
				+ "D</span><span style=\"color:navy\">E</span></p></body>",
				HtmlParseType.PARSE_MEB_BOOK, true, 0, null);
		MebPageEntry page = viewer.nextPage(doc, 0);
		List chars = page.getSequenceCharacters();
		FontPaint a = paintOf(chars.get(0));
		FontPaint b = paintOf(chars.get(1));
		FontPaint c = paintOf(chars.get(2));
		assertTrue(a.isFakeBoldText());
		assertEquals(Color.BLACK, a.getColor());
		// 24 is the base size; B's 1.5em gives 36 below.
		assertEquals(24, a.getTextSize(), 0);
		assertEquals(Typeface.MONOSPACE, a.getTypeface());
		assertEquals(Color.BLUE, b.getColor());
		assertEquals(36, b.getTextSize(), 0);
		assertEquals(-0.3f, b.getTextSkewX(), 0);
		assertTrue(b.isUnderlineText());
		assertTrue(b.isFakeBoldText());
		// C drops the bold it would inherit, keeps B's blue and switches to serif.
		assertFalse(c.isFakeBoldText());
		assertEquals(Color.BLUE, c.getColor());
		assertEquals(Typeface.SERIF, c.getTypeface());
		assertEquals(Color.GREEN, paintOf(chars.get(3)).getColor());
		// An unknown colour name such as navy keeps the inherited black.
		assertEquals(Color.BLACK, paintOf(chars.get(4)).getColor());

		// centred between the 1em side margins of the paragraph
		LayoutInfo first = ((CustomizeNode) chars.get(0)).getLayoutInfo();
		LayoutInfo end = ((CustomizeNode) chars.get(4)).getLayoutInfo();
		// The first line sits at y 0 because the margin shorthand gives no top margin.
		assertEquals(0, page.getLines().get(0).getLayoutInfo().getPosY(), 0);
		// Centring: the gap between the 24-pixel left margin and A equals the gap between E's
		// right edge and the right margin, within the 460-pixel content width.
		assertEquals(first.getPosX() - 24, 460 - 24 - end.getPosX() - end.getContentWidth(), 0.5);

		viewer.setTextColor(Color.WHITE);
		// Only characters in the default colour are recoloured: A turns white, while B keeps the
		// blue it was given explicitly.
		viewer.refreshPageFontColor(page);
		assertEquals(Color.WHITE, a.getColor());
		assertEquals(Color.BLUE, b.getColor());
	}

	@Test
	public void aTextPageGivesItsTextAndCharacters() {
		// Each entry carries text, a start offset and a length. The lengths 48 and 5 sum to the
		// page length 53, and 50 + 48 = 98 is where the next paragraph starts.
		final Iterator<ParagraphEntry> paragraphs = Arrays.asList(
				new ParagraphEntry("Hello <img src=\"a.png\" width=\"20\" height=\"20\"/>world", 50, 48),
				new ParagraphEntry("Again", 98, 5)).iterator();
		// The observer hands out one paragraph per call and null when none remain.
		viewer.setViewerObserver(new HtmlViewerObserver() {
			@Override
			public ParagraphEntry getViewerEntry(boolean backward) {
				return paragraphs.hasNext() ? paragraphs.next() : null;
			}
		});
		TextPageEntry page = viewer.layoutTextPage(50);
		assertEquals(50, page.getOffset());
		assertEquals(53, page.getContentLength());
		assertEquals(4, page.getLines().size());
		// A text page keeps the tag as raw text in its plain text.
		assertTrue(page.getPlainText().startsWith("Hello <img"));
		assertTrue(page.getPlainText().endsWith("/>worldAgain"));
		List characters = page.getSequenceCharacters();
		// The 16 nodes are "Hello ", "world" and "Again". Node 6 has offset 7, one past the space
		// at offset 5, so the tag takes offset 6 but has no node here.
		assertEquals(16, characters.size());
		assertEquals(0, ((LayoutableNode) characters.get(0)).getOffset());
		assertEquals(7, ((LayoutableNode) characters.get(6)).getOffset());
	}

	/**
	 * Relies on the first graphic object of a character's layout being a FontObject whose paint is
	 * a FontPaint.
	 */
	private static FontPaint paintOf(Object character) {
		LayoutInfo info = ((CustomizeNode) character).getLayoutInfo();
		return (FontPaint) ((FontObject) info.getGraphicObjects().get(0)).getPaint();
	}
}
