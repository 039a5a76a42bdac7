/*
 * A one-position inline node: the constructor fixes its offset and a length of 1, and both its
 * text and its clearing go through the layout info it was given.
 */
package com.neusoft.html.layout.nodes;

import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutableNode;

import java.util.Collections;
import java.util.List;

/**
 * One laid-out character: one position of the chapter, drawn from its layout info's font object.
 */
public class Character extends AbsCustomizeEntry {
	private final LayoutableNode mParentNode;

	public Character(LayoutableNode parentNode, int offset, LayoutInfo layoutInfo) {
		super(layoutInfo);
		mParentNode = parentNode;
		mOffset = offset;
		mContentLength = 1;
	}

	@Override
	public String getText() {
		// The text is built from whatever getFakeCharactor returns on the layout info, so a change
		// to that info changes the text.
		return String.valueOf(mLayoutInfo.getFakeCharactor());
	}

	@Override
	public LayoutableNode getParentLayoutNode() {
		return mParentNode;
	}

	@Override
	public boolean isBlockLayoutNode() {
		return false;
	}

	@Override
	public List pickUpUnitNodes() {
		// Being its own only unit node lets unit collection over lines reach it directly.
		return Collections.singletonList(this);
	}

	@Override
	public void clear() {
		mLayoutInfo.clear();
	}
}
