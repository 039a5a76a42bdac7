/*
 * Fills a rectangle of the given size behind a media widget, in a colour taken from Resource.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.html.Resource;

/**
 * The background behind a media widget, in the Resource colour for media backgrounds.
 */
public class MediaBackgoundColorObject implements GraphicsObject {
	private float mLeft, mTop, mWidth, mHeight;
	private final Paint mPaint = new Paint();

	public MediaBackgoundColorObject(float left, float top, float width, float height) {
		mLeft = left;
		mTop = top;
		mWidth = width;
		mHeight = height;
	}

	@Override
	public void paint(float col, float row, Canvas canvas) {
		// The colour is read again on every paint rather than once at construction, so a changed
		// media background colour shows on the next draw.
		mPaint.setColor(Resource.getColor(Resource.COLOR_MEDIA_BACKGOUND));
		canvas.drawRect(col + mLeft, row + mTop, col + mLeft + mWidth, row + mTop + mHeight, mPaint);
	}

	@Override
	public void clear() {
	}
}
