package com.neusoft.html.parser.nodes;

import com.neusoft.html.parser.tree.Tag;

/**
 * An element of the document tree: its tag, base URI and attributes.
 */
public class Element extends Node {
	private final Tag mTag;
	private final String mBaseUri;
	private final Attributes mAttributes;

	public Element(Tag tag, String baseUri) {
		this(tag, baseUri, new Attributes());
	}

	public Element(Tag tag, String baseUri, Attributes attributes) {
		mTag = tag;
		mBaseUri = baseUri;
		// A null map becomes an empty one, so attr() and html() need no null checks.
		mAttributes = attributes != null ? attributes : new Attributes();
	}

	public String tagName() {
		return mTag.getName();
	}

	public String baseUri() {
		return mBaseUri;
	}

	/**
	 * The attribute's value, or null when the element has no such attribute.
	 */
	public String attr(String key) {
		return mAttributes.get(key);
	}

	/**
	 * Returns this so that attribute puts can be chained.
	 */
	public Element attr(String key, String value) {
		mAttributes.put(key, value);
		return this;
	}

	public boolean isBlock() {
		return mTag.isBlock();
	}

	/**
	 * The text of all descendants, in document order.
	 */
	public String text() {
		StringBuilder accum = new StringBuilder();
		for (Node child : childNodes()) {
			if (child instanceof Element) {
				accum.append(((Element) child).text());
			}
		}
		return accum.toString();
	}

	@Override
	public void clear() {
		// Drops the children and the parent link first, then the attributes as well.
		super.clear();
		mAttributes.clear();
	}

	@Override
	public void outerHtmlHead(StringBuilder accum, int depth, Document.OutputSettings out) {
		accum.append('<').append(tagName());
		// Attributes are written between the tag name and the closing '>'.
		mAttributes.html(accum);
		accum.append('>');
	}

	@Override
	public void outerHtmlTail(StringBuilder accum, int depth, Document.OutputSettings out) {
		accum.append("</").append(tagName()).append('>');
	}
}
