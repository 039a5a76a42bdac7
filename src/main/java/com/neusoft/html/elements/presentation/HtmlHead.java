package com.neusoft.html.elements.presentation;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.nodes.Element;
import com.neusoft.html.parser.tree.Tag;

/**
 * The <code>head</code> element; it is not laid out.
 */
public class HtmlHead extends Element {
	public static final String ELEMENT = "head";

	public HtmlHead(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
}
