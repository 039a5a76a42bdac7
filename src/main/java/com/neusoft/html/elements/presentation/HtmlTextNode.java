/*
 * A text node of the parsed tree that lays its characters out as inline layout positions and
 * writes its text back out unchanged as HTML. caculateNodeLenght records the node's offsets and
 * lengths, and layoutStage1 passes mOffset to TextHelper as the chapter offset of the first
 * character.
 */
package com.neusoft.html.elements.presentation;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.elements.support.text.TextHelper;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.nodes.Document;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

/**
 * A run of text: one layout position per character. Text that is not in the chapter's data (the
 * extra title) has no MEB length.
 */
public class HtmlTextNode extends AbsHtmlElement {
	public static final String ELEMENT = "#text";

	private final String mText;
	/**
	 * When true, the text still takes layout positions but adds no MEB length; it starts false.
	 */
	private boolean mOutOfData;

	public HtmlTextNode(String text, String baseUri) {
		super(Tag.valueOf(ELEMENT), baseUri);
		mText = text;
	}

	public void setOutOfData(boolean outOfData) {
		mOutOfData = outOfData;
	}

	@Override
	public String text() {
		return mText;
	}

	@Override
	public boolean isBlockLayoutNode() {
		return false;
	}

	/**
	 * A text node has no children; its characters are built directly by TextHelper.
	 */
	@Override
	public List getChildrenToLayout() {
		return null;
	}

	@Override
	public List getChildrenToDraw() {
		return null;
	}

	@Override
	public void layoutStage1(MebPageEntry entry, LayoutInfo layoutInfo, LayoutStage layoutStage,
			LayoutContext layoutContext) {
		TextHelper.textLayout(this, layoutInfo, mOffset);
		layoutInfo.setLayoutStage(LayoutStage.STAGE1);
	}

	@Override
	public int caculateNodeLenght(int baseOffset, int baseMebOffset, boolean reCaculate) {
		setOffset(baseOffset);
		setContentLength(mText.length());
		mMebOffset = baseMebOffset;
		// Example: text "abc" at baseOffset 10 and baseMebOffset 4 gets offsets 10 and 4, layout
		// length 3, and MEB length 3, or 0 when out of data.
		mMebContentLength = mOutOfData ? 0 : mText.length();
		return mContentLength;
	}

	@Override
	public void outerHtmlHead(StringBuilder accum, int depth, Document.OutputSettings out) {
		accum.append(mText);
	}

	/**
	 * Text has no closing tag, so nothing follows it.
	 */
	@Override
	public void outerHtmlTail(StringBuilder accum, int depth, Document.OutputSettings out) {
	}
}
