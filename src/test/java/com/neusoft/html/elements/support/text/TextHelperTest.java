package com.neusoft.html.elements.support.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextHelperTest {

	/**
	 * Every character is 1 wide, so avail is a character count; the result is how many characters
	 * stay on the line.
	 */
	private static int lineEnd(String text, float avail, boolean lineHead) {
		float[] widths = new float[text.length()];
		java.util.Arrays.fill(widths, 1);
		return TextHelper.breakLine(text, widths, 0, avail, lineHead);
	}

	@Test
	public void punctuationRulesChooseTheBreak() {
		// a closing mark may not start a line: the character before it goes down too
		assertEquals(2, lineEnd("一二三，四", 3, true));
		// Both closing marks must move down, so two characters follow them, leaving a single one
		// on the line.
		assertEquals(1, lineEnd("一二。」四", 3, true));
		// an opening mark may not end a line
		assertEquals(2, lineEnd("一二《三》", 3, true));
		// what fits stays
		assertEquals(5, lineEnd("一二三四五", 5, true));
	}

	@Test
	public void wordsAreNotCutAndSpacesHang() {
		assertEquals(3, lineEnd("ab cdef", 5, true));
		// Trailing spaces hang past the limit and stay on the line, so 4 characters fit in a width
		// of 2.
		assertEquals(4, lineEnd("ab  ", 2, true));
		// a word longer than the line is cut where the line ends
		assertEquals(3, lineEnd("abcdefgh", 3, true));
		// a line that already holds something starts the word on the next line
		assertEquals(0, lineEnd("abcdefgh", 3, false));
		// a line break ends the line after it
		assertEquals(3, lineEnd("ab\ncd", 10, true));
		// at least one character goes on an empty line
		assertEquals(1, lineEnd("一二", 0.5f, true));
	}
}
