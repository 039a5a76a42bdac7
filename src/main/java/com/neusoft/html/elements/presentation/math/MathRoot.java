/*
 * Element for the math tag that passes only its first image child, if any, to layout and drawing,
 * so the rest of its child content is neither laid out nor drawn.
 */
package com.neusoft.html.elements.presentation.math;

import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.elements.support.ElementListSupport;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

public class MathRoot extends AbsHtmlElement {
	public static final String ELEMENT = "math";
	public MathRoot(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}

	public MathRoot(Tag tag, String baseUri) {
		super(tag, baseUri);
	}

	@Override
	public List<LayoutableNode> getChildrenToLayout() {
		return ElementListSupport.collectFirstImageChild(this);
	}

	/**
	 * Uses the same selection as layout, so the node that is drawn is the one that was laid out;
	 * with no image child, both lists are empty.
	 */
	@Override
	public List<LayoutableNode> getChildrenToDraw() {
		return ElementListSupport.collectFirstImageChild(this);
	}
	
	
}
