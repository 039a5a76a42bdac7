package com.neusoft.html.layout.nodes;

import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutableNode;

/**
 * An item placed on a line: a glyph or a widget, with its own layout info and text.
 */
public interface CustomizeNode extends LayoutableNode {

	public LayoutInfo getLayoutInfo();

	/**
	 * Text of the item; a widget gives "" when it has none.
	 */
	public String getText();
}
