/*
 * Element for the script tag; it adds nothing beyond the empty tag writing hooks inherited from
 * AbsInvisibleElement and its ELEMENT tag name.
 */
package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * <code>script</code>元素
 */
public class HtmlScriptData extends AbsInvisibleElement {

	public HtmlScriptData(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}
	public static final String ELEMENT ="script";
}
