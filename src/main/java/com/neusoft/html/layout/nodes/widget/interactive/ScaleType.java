package com.neusoft.html.layout.nodes.widget.interactive;

/**
 * How a widget places its image or icon in its box.
 */
public enum ScaleType {
	/**
	 * CNView uses CENTER until setScaleType is called.
	 */
	FILL, CENTER, CENTER_LEFT, CENTER_RIGHT
}
