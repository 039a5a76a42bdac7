/*
 * Draws a two-layer progress bar: the whole grey track first, then a blue fill over it whose width
 * is the count's share of 100.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A progress track at (left, top) from its owner: grey, filled in blue up to the count of 100.
 */
public class ColorProgressObject implements GraphicsObject {
	private static final int TRACK_COLOR = 0xffcccccc;
	private static final int PROGRESS_COLOR = 0xff3399ff;

	private float mLeft, mTop, mWidth, mHeight;
	/**
	 * Starts at 0, so a bar whose count was never set shows only the track.
	 */
	private int mCount;
	private final Paint mPaint = new Paint();

	public ColorProgressObject(float left, float top, float width, float height) {
		mLeft = left;
		mTop = top;
		mWidth = width;
		mHeight = height;
	}

	public void setCurrentCount(int count) {
		mCount = count;
	}

	@Override
	public void paint(float col, float row, Canvas canvas) {
		float left = col + mLeft;
		float top = row + mTop;
		mPaint.setColor(TRACK_COLOR);
		canvas.drawRect(left, top, left + mWidth, top + mHeight, mPaint);
		mPaint.setColor(PROGRESS_COLOR);
		// The fill width is mWidth * mCount / 100; with width 200 and count 25 it spans 50 pixels.
		// The count is not clamped, so a value above 100 extends past the track.
		canvas.drawRect(left, top, left + mWidth * mCount / 100f, top + mHeight, mPaint);
	}

	@Override
	public void clear() {
	}
}
