/*
 * Placement and alignment values returned by AttributeHelper's position, image-type and text-align
 * parsers.
 */
package com.neusoft.html.elements.support.attributes;

public enum PositionType {
	NORMAL, ABSOLUTE, FIXED, FLOAT, INLINE, BLOCK_LEFT, BLOCK_RIGHT, BLOCK_CENTER, FLOAT_LEFT, FLOAT_RIGHT, LEFT, RIGHT, CENTER, CENTER_LEFT
}
