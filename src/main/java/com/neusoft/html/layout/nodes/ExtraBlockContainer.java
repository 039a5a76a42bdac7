package com.neusoft.html.layout.nodes;

import com.neusoft.html.layout.LayoutInfo;

/**
 * The anonymous block that holds inline content following a block.
 */
public class ExtraBlockContainer extends BlockContainer {

	public ExtraBlockContainer(LayoutInfo info, int offset) {
		// It has no chapter text of its own, so its length starts at 0.
		super(info, offset, 0);
	}
}
