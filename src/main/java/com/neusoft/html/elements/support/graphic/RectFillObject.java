/*
 * Fills a rectangle of one color, placed by adding the col and row given to paint to the stored
 * left and top; clear leaves all state in place.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RectFillObject implements GraphicsObject {
	protected float mLeft;
	protected float mTop;
	protected float mWidth;
	protected float mHeight;
	protected int mColor;
	private Paint mPaint;

	public RectFillObject(float left, float top, float width, float height,
			int color) {
		this.mLeft = left;
		this.mTop = top;
		this.mWidth  = width;
		this.mHeight  = height;
		this.mColor = color;
		mPaint = new Paint();
	}

	public RectFillObject() {
		mPaint = new Paint();
	}

	@Override
	public void paint(float col, float row, Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(2);
		float x = col + mLeft;
		float y = row + mTop;
		// With col 10, row 20, left 5, top 3, width 100 and height 40, the fill spans 15,23 to
		// 115,63.
		canvas.drawRect(x, y, x + mWidth, y + mHeight, mPaint);
	}

	@Override
	public void clear() {
		
	}

}
