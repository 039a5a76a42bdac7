package com.neusoft.html.layout.nodes.widget.interactive;

/**
 * How a widget's picture sits in its box.
 */
public enum ScaleType {
	FILL, CENTER, CENTER_LEFT, CENTER_RIGHT
}
