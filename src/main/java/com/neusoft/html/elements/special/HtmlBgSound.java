/*
 * Element for the bgsound tag; it inherits the empty tag writing hooks of AbsInvisibleElement, and
 * ELEMENT holds the tag name.
 */
package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

public class HtmlBgSound extends AbsInvisibleElement {

	public HtmlBgSound(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
	public static final String ELEMENT = "bgsound";
}
