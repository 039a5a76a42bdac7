/*
 * Draws one string with a caller-supplied Paint at col plus left across and row plus baseline
 * down; setUp refills an existing object, and clear drops text and paint so paint calls draw
 * nothing until setUp refills it.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextObject implements GraphicsObject {

	private float mLeft;
	private float mTop;
	private String mText;
	private Paint mPaint;
	private float mBaseLine;

	public TextObject(String text, float left, float top, float baseLine,
			Paint paint) {
		this.mPaint = paint;
		this.mLeft = left;
		this.mTop = top;
		this.mText = text;
		this.mBaseLine = baseLine;
	}

	public void setUp(String text, float left, float top, float baseLine,
			Paint paint) {
		this.mPaint = paint;
		this.mLeft = left;
		this.mTop = top;
		this.mText = text;
		this.mBaseLine = baseLine;
	}

	@Override
	public void paint(float col, float row, Canvas canvas) {
		if (mText != null) {
				// Canvas.drawText takes the baseline as its y, so the stored top plays no part in
				// drawing.
				canvas.drawText(mText, col + mLeft, row + mBaseLine,
						mPaint);
		}
	}

	@Override
	public void clear() {
		this.mText = null;
		this.mPaint = null;
	}

	public void setText(String text) {
		this.mText = text;
	}

}
