/*
 * Element for the noframes tag; it inherits the empty tag writing hooks of AbsInvisibleElement,
 * and ELEMENT holds the tag name.
 */
package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

public class HtmlNoFrames extends AbsInvisibleElement {

	public HtmlNoFrames(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
	public static final String ELEMENT = "noframes";
}
