/*
 * Element for the style tag; it adds nothing beyond the empty tag writing hooks inherited from
 * AbsInvisibleElement and its ELEMENT tag name.
 */
package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * style元素，不显示
 */
public class HtmlStyle extends AbsInvisibleElement {

	public HtmlStyle(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
	public static final String ELEMENT = "style";

}
