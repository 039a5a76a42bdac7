package com.neusoft.html.elements.presentation;

import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * The <code>body</code> element, the root of the layout.
 */
public class HtmlBody extends AbsHtmlElement {
	public static final String ELEMENT = "body";

	public HtmlBody(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
}
