package com.neusoft.html.parser.nodes;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the engine's document tree: its parent, its children in document order, and its
 * markup.
 */
public abstract class Node {
	private Node mParent;
	private final List<Node> mChildNodes = new ArrayList<Node>();

	public Node parent() {
		return mParent;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Node> childNodes() {
		return mChildNodes;
	}

	public Node appendChild(Node child) {
		// Sets the parent link and adds at the end, which keeps document order.
		child.mParent = this;
		mChildNodes.add(child);
		return this;
	}

	public Node prependChild(Node child) {
		child.mParent = this;
		mChildNodes.add(0, child);
		return this;
	}

	/**
	 * Frees the node: it lets go of its children and its parent.
	 */
	public void clear() {
		mChildNodes.clear();
		mParent = null;
	}

	public String outerHtml() {
		StringBuilder accum = new StringBuilder();
		outerHtml(accum, 0, new Document.OutputSettings());
		return accum.toString();
	}

	/**
	 * Head, then each child one level deeper, then tail; depth starts at 0 from outerHtml().
	 */
	protected void outerHtml(StringBuilder accum, int depth, Document.OutputSettings out) {
		outerHtmlHead(accum, depth, out);
		for (Node child : mChildNodes) {
			child.outerHtml(accum, depth + 1, out);
		}
		outerHtmlTail(accum, depth, out);
	}

	public abstract void outerHtmlHead(StringBuilder accum, int depth, Document.OutputSettings out);

	public abstract void outerHtmlTail(StringBuilder accum, int depth, Document.OutputSettings out);

	@Override
	public String toString() {
		return outerHtml();
	}
}
