/*
 * Writes the comment as <!--data--> in the head and nothing in the tail, so a comment node's
 * children never get a closing part after them.
 */
package com.neusoft.html.parser.nodes;

/**
 * An HTML comment.
 */
public class Comment extends Node {
	private final String mData;

	public Comment(String data) {
		mData = data;
	}

	public String getData() {
		return mData;
	}

	@Override
	public void outerHtmlHead(StringBuilder accum, int depth, Document.OutputSettings out) {
		accum.append("<!--").append(mData).append("-->");
	}

	@Override
	public void outerHtmlTail(StringBuilder accum, int depth, Document.OutputSettings out) {
	}
}
