/*
 * Checks how ParagraphSplitter.splitParagraph cuts a paragraph entry at its img tags into text
 * pieces and ImageNode pieces. It also checks how offsets and the paragraph head and end flags are
 * spread across those pieces.
 */
package com.neusoft.layout.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParagraphSplitterTest {

	private static List<HtmlLayoutNode> split(String text) {
		// The entry starts at offset 10 and is marked as both the head and the end of its
		// paragraph, so the flags on the resulting nodes show how the splitter passes them on.
		ParagraphEntry paragraph = new ParagraphEntry(text, 10, text.length());
		paragraph.setParaHead(true);
		paragraph.setParaEnd(true);
		return ParagraphSplitter.splitParagraph(paragraph, 10, true);
	}

	@Test
	public void aParagraphIsCutAtItsImages() {
		String image = "<img src=\"a.png\" width=\"5\" height=\"6\"/>";
		List<HtmlLayoutNode> nodes = split("ab" + image + "cd");
		assertEquals(3, nodes.size());
		assertEquals("ab", nodes.get(0).getText());
		assertTrue(nodes.get(1) instanceof ImageNode);
		assertEquals("a.png", ((ImageNode) nodes.get(1)).getImagePath());
		assertEquals("5", nodes.get(1).attr("width"));
		// The image follows the two characters ab, so it starts at 10 + 2 = 12 and counts as one
		// unit of content. The text after it starts at 12 plus the full length of the tag.
		assertEquals(12, nodes.get(1).getOffset());
		assertEquals(1, nodes.get(1).getContentLength());
		assertEquals(12 + image.length(), nodes.get(2).getOffset());
		assertTrue(nodes.get(0).paraHead);
		assertFalse(nodes.get(2).paraHead);
		assertTrue(nodes.get(2).paraEnd);
	}

	@Test
	public void onlyTheFirstNodeHeadsAndTheLastEndsTheParagraph() {
		String image = "<img src=\"a.png\"/>";
		List<HtmlLayoutNode> nodes = split(image + "text" + image);
		assertEquals(3, nodes.size());
		assertTrue(nodes.get(0).paraHead);
		assertFalse(nodes.get(1).paraHead);
		assertFalse(nodes.get(1).paraEnd);
		assertTrue(nodes.get(2).paraEnd);

		// A paragraph made of a single image yields one node that both heads and ends it.
		nodes = split(image);
		assertEquals(1, nodes.size());
		assertTrue(nodes.get(0).paraHead);
		assertTrue(nodes.get(0).paraEnd);
	}
}
