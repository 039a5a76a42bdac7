package com.neusoft.html.parser.nodes;

import com.neusoft.html.parser.tree.Tag;

/**
 * The root of a parsed chapter.
 */
public class Document extends Element {

	/**
	 * Settings handed through serialisation.
	 */
	public static class OutputSettings {
	}

	public Document(String baseUri) {
		// The "#root" tag name is never written: head and tail are empty, so only the children
		// appear in the markup.
		super(Tag.valueOf("#root"), baseUri);
	}

	@Override
	public void outerHtmlHead(StringBuilder accum, int depth, OutputSettings out) {
	}

	@Override
	public void outerHtmlTail(StringBuilder accum, int depth, OutputSettings out) {
	}
}
