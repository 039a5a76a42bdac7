/*
 * A BlockContainer subtype built from a LayoutInfo, adding no behaviour.
 */
package com.neusoft.html.text;

import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.nodes.BlockContainer;

public class TextBlockContainer extends BlockContainer {

	public TextBlockContainer(LayoutInfo info) {
		super(info);
	}
}
