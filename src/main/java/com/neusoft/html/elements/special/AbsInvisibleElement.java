/*
 * Base element whose hooks for writing the opening and closing tag append nothing to the
 * accumulator; toString returns outerHtml().
 */
package com.neusoft.html.elements.special;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.nodes.Document.OutputSettings;
import com.neusoft.html.parser.nodes.Element;
import com.neusoft.html.parser.tree.Tag;

public class AbsInvisibleElement extends Element {
	public AbsInvisibleElement(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}

	/**
	 * The body is empty, so depth and output settings are ignored and this hook writes no markup
	 * for the element.
	 */
	@Override
	public void outerHtmlHead(StringBuilder accum, int depth,
			OutputSettings out) {
	}
	
	@Override
	public void outerHtmlTail(StringBuilder accum, int depth,
			OutputSettings out) {
	}
	
	@Override
	public String toString() {
		return outerHtml();
	}
}
