/*
 * Paints one solid rectangle in a colour fixed at construction, shifted by the owner's position on
 * each draw.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A filled rectangle behind highlighted text, in page coordinates moved by (col, row).
 */
public class BackgroundColorObject implements GraphicsObject {
	/**
	 * Edges are relative to the owner and stored exactly as given.
	 */
	private float mLeft, mTop, mRight, mBottom;
	private final Paint mPaint = new Paint();

	public BackgroundColorObject(float left, float top, float right, float bottom, int color) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
		mPaint.setColor(color);
	}

	@Override
	public void paint(float col, float row, Canvas canvas) {
		canvas.drawRect(col + mLeft, row + mTop, col + mRight, row + mBottom, mPaint);
	}

	/**
	 * Only the paint is held, so there is nothing to release.
	 */
	@Override
	public void clear() {
	}
}
