package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;

/**
 * Something drawn for a layout info, at the position of its owner.
 */
public interface GraphicsObject {

	/**
	 * Draws with the owner's top left at (col, row).
	 */
	public void paint(float col, float row, Canvas canvas);

	/**
	 * Drops what the object holds. Afterwards a FontObject draws nothing and an ImageObject only
	 * its frame.
	 */
	public void clear();
}
