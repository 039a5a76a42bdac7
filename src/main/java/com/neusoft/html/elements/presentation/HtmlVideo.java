package com.neusoft.html.elements.presentation;

import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

/**
 * The <code>video</code> element: it holds one position of the chapter data and none of the layout.
 */
public class HtmlVideo extends AbsHtmlElement {
	public static final String ELEMENT = "video";

	public HtmlVideo(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}

	@Override
	public List getChildrenToLayout() {
		return null;
	}

	@Override
	public int caculateNodeLenght(int baseOffset, int baseMebOffset, boolean reCaculate) {
		setOffset(baseOffset);
		setContentLength(0);
		mMebOffset = baseMebOffset;
		mMebContentLength = 1;
		return 0;
	}
}
