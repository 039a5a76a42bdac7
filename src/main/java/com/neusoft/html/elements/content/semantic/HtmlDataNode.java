package com.neusoft.html.elements.content.semantic;

import com.neusoft.html.parser.nodes.Document;
import com.neusoft.html.parser.nodes.Node;

/**
 * Data that is not text, such as the content of a script or style element.
 */
public class HtmlDataNode extends Node {
	private final String mData;

	public HtmlDataNode(String data) {
		mData = data;
	}

	public String getWholeData() {
		return mData;
	}

	@Override
	public void outerHtmlHead(StringBuilder accum, int depth, Document.OutputSettings out) {
		accum.append(mData);
	}

	@Override
	public void outerHtmlTail(StringBuilder accum, int depth, Document.OutputSettings out) {
	}
}
