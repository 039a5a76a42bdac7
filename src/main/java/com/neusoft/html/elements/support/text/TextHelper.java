package com.neusoft.html.elements.support.text;

import android.graphics.Paint;

import com.neusoft.font.paint.FontPainter;
import com.neusoft.html.HtmlViewer;
import com.neusoft.html.context.Constant;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.elements.support.font.FontAttribute;
import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.elements.support.graphic.FontObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.Character;
import com.neusoft.html.layout.nodes.CustomizeNode;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Measures text and breaks it into lines of characters, with PatternReg's rules: punctuation that
 * may not start a line takes the character before it along, punctuation that may not end a line
 * goes down with what follows, a word of ASCII letters is not cut, and spaces at a line end hang
 * past the edge.
 */
public class TextHelper {
	private static final Pattern PUN_NOTSTART = Pattern.compile(PatternReg.PUN_NOTSTART_CHAR);
	private static final Pattern PUN_NOTEND = Pattern.compile(PatternReg.PUN_NOTEND_CHAR);
	private static final Pattern ASCII = Pattern.compile(PatternReg.ASCII_CHAR);
	private static final Pattern SPACE = Pattern.compile(PatternReg.SPACE_CHAR);
	private static final Pattern UNDRAW = Pattern.compile(PatternReg.UNDRAW_CHAR);

	/**
	 * Lays the node's text out, from the page start on, into the lines of its block until the
	 * text or the page ends. Character i of the text has the offset chapterOffset + i.
	 */
	public static void textLayout(AbsHtmlElement node, LayoutInfo info, int chapterOffset) {
		MebPageEntry page = info.getPageEntry();
		BlockContainer block = info.getBlockContainer();
		String text = node.text();
		if (page == null || block == null || text == null) {
			return;
		}
		int length = text.length();
		// With layout order set, layout resumes at the page's start: a page at 120 and a node at
		// 100 start at index 20. A node that starts after the page start begins at 0.
		int index = page.getLayoutOrder() ? Math.max(0, page.getOffsetInChapter() - chapterOffset) : 0;
		// Either the node ends before this page begins or the page is already full.
		if (index >= length || page.isPageLayoutOver()) {
			return;
		}
		// The node's own context wins over the block's.
		LayoutContext context = node.getLayoutContext() != null ? node.getLayoutContext()
				: block.getLayoutContext();
		HtmlViewer viewer = HtmlViewer.getIntance();
		FontPainter paint = FontFactory.createTextpaint(page, viewer.getContext(), context);
		// Every character is measured once for the whole text; breakLine indexes these widths by
		// text position.
		float[] widths = new float[length];
		paint.getTextWidths(text, widths);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Ascent is negative, so this is the full glyph height.
		float fontHeight = metrics.descent - metrics.ascent;
		// A relative height of 1.5 with a font height of 20 adds 10 to the viewer's spacing. Below
		// 1 it takes spacing away, but never below 0.
		float lineSpace = Math.max(0, viewer.getLineSpace()
				+ fontHeight * (floatValue(context, Parameter.LINE_RELATIVE_HEIGHT, 1) - 1));
		// The indent is in units of text size: 2 at 16px gives 32.
		float indent = floatValue(context, Parameter.TEXT_RELATIVE_INDENT, 0) * paint.getTextSize();
		float right = block.getLayoutInfo().getContentWidth();

		while (index < length && !page.isPageLayoutOver()) {
			LineEntry line = block.getCurrentLine();
			if (line == null) {
				// Only the first line of a paragraph head starting at the text's beginning is
				// indented; text resumed mid-way on a new page is not.
				line = block.openLine(page, block.isParaHead() && index == 0 ? indent : 0,
						chapterOffset + index);
			}
			line.mark();
			float x = line.getWillNodesPosX();
			int end = breakLine(text, widths, index, right - x, line.isLineHead());
			// Nothing fits on a line that already holds something, so the line is closed and the
			// text retried on a fresh one. On a line head breakLine never returns index, so the
			// loop always advances.
			if (end == index) {
				block.closeLine(page);
				continue;
			}
			for (int i = index; i < end; i++) {
				char c = text.charAt(i);
				// Undrawn characters take no width, except IMAGE_SPACE, which keeps its measured
				// width.
				float width = UNDRAW.matcher(String.valueOf(c)).matches() && c != Constant.IMAGE_SPACE ? 0 : widths[i];
				LayoutInfo charInfo = new LayoutInfoImpl(node, c, x, width, fontHeight + lineSpace,
						lineSpace, new FontObject(String.valueOf(c), paint, -metrics.ascent));
				charInfo.setPageEntry(page);
				line.addChild(new Character(node, chapterOffset + i, charInfo));
				x += width;
			}
			index = end;
			// end > index here, so end - 1 is valid. The line stays open when this text ended
			// without a newline, so the next inline node continues on it.
			if (index < length || text.charAt(end - 1) == '\n') {
				block.closeLine(page);
			}
		}
	}

	/**
	 * Puts a widget after what the block's current line holds, or on a new line when it does not
	 * fit there.
	 */
	public static void appendNode(MebPageEntry page, BlockContainer block, CustomizeNode node) {
		LineEntry line = block.getCurrentLine();
		float width = node.getLayoutInfo().getContentWidth();
		if (line != null) {
			line.mark();
			// A widget on an empty line stays there even when it is wider than the line, so it is
			// never pushed onto line after line.
			if (!line.isLineHead()
					&& line.getWillNodesPosX() + width > block.getLayoutInfo().getContentWidth()) {
				block.closeLine(page);
				line = null;
			}
		}
		if (line == null) {
			// A new line for a widget gets no indent and starts at the widget's offset.
			line = block.openLine(page, 0, node.getOffset());
		}
		line.mark();
		node.getLayoutInfo().setPosX(line.getWillNodesPosX());
		line.addChild(node);
	}

	/**
	 * The end (exclusive) of the line that starts at from and has avail width left. Returns from
	 * when nothing may go on a line that already holds something.
	 */
	public static int breakLine(String text, float[] widths, int from, float avail, boolean lineHead) {
		int length = text.length();
		float used = 0;
		int i = from;
		while (i < length) {
			char c = text.charAt(i);
			if (c == '\n') {
				// The newline ends the line and belongs to it.
				return i + 1;
			}
			// Spaces never force a break; at a line end they hang past the edge.
			if (used + widths[i] > avail && !is(SPACE, c)) {
				break;
			}
			used += widths[i];
			i++;
		}
		// The rest of the text fits, so the break rules do not apply.
		if (i >= length) {
			return length;
		}
		int end = i;
		// A character that may not start a line takes the one before it down with it.
		while (end > from && is(PUN_NOTSTART, text.charAt(end))) {
			end--;
		}
		// A line may not end on this punctuation, so it goes down with what follows.
		while (end > from && is(PUN_NOTEND, text.charAt(end - 1))) {
			end--;
		}
		// A break inside an ASCII word moves to the word's start. A word that begins the line is
		// cut only on a line head. Off a line head the result is from, and the caller opens a new
		// line.
		if (end > from && is(ASCII, text.charAt(end)) && is(ASCII, text.charAt(end - 1))) {
			int wordStart = end;
			while (wordStart > from && is(ASCII, text.charAt(wordStart - 1))) {
				wordStart--;
			}
			if (wordStart > from || !lineHead) {
				end = wordStart;
			}
		}
		// A line head always takes at least up to i, and at least one character, even where the
		// rules stepped back to from.
		if (end == from && lineHead) {
			end = Math.max(i, from + 1);
		}
		return end;
	}

	/**
	 * Places the items of a placed line: x by the block's text alignment, y with their bottoms on
	 * the line's baseline.
	 */
	public static void parsingLinePosX(MebPageEntry page, LineEntry line, LayoutInfo lineInfo,
			String lineText) {
		List children = line.getChildrenToDraw();
		if (children == null || children.isEmpty()) {
			return;
		}
		BlockContainer block = lineInfo.getBlockContainer();
		float shift = 0;
		if (block != null && block.getLayoutContext() != null) {
			FontAttribute align = block.getLayoutContext().getParameter(Parameter.TEXT_ALIGN);
			// The last item's right edge counts as the line's end, so hanging spaces count and can
			// make free negative.
			LayoutInfo last = ((CustomizeNode) children.get(children.size() - 1)).getLayoutInfo();
			LayoutInfo blockInfo = block.getLayoutInfo();
			// Free space is the block's content right edge minus the line's right edge. Centre
			// shifts by half of it, right by all of it, and any other alignment by none.
			float free = blockInfo.getPosX() + blockInfo.getMarginLeft() + blockInfo.getBorderLeft()
					+ blockInfo.getContentWidth() - (last.getPosX() + last.getContentWidth());
			if (align != null && align.getValue() == PositionType.CENTER) {
				shift = free / 2;
			} else if (align != null && align.getValue() == PositionType.RIGHT) {
				shift = free;
			}
		}
		for (Object child : children) {
			LayoutInfo info = ((CustomizeNode) child).getLayoutInfo();
			// A negative shift, from an overfull line, is ignored, so the items stay at the left.
			info.setPosX(info.getPosX() + Math.max(0, shift));
			// The item's bottom sits on the baseline: line top + baseline - item height.
			info.setPosY(lineInfo.getPosY() + lineInfo.getBaseLine() - info.getContentHeight());
		}
	}

	private static boolean is(Pattern pattern, char c) {
		return pattern.matcher(String.valueOf(c)).matches();
	}

	private static float floatValue(LayoutContext context, Parameter key, float fallback) {
		FontAttribute value = context != null ? context.getParameter(key) : null;
		// Only a Float value is used; a missing context or parameter, or any other value type,
		// gives the fallback.
		return value != null && value.getValue() instanceof Float ? (Float) value.getValue() : fallback;
	}
}
