package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws one string, with the x offset added to the paint column and the baseline added to the
 * paint row.
 */
public class TextObject implements GraphicsObject {

	private float mLeft;
	private float mTop;
	private String mText;
	private Paint mPaint;
	private float mBaseLine;

	/**
	 * The parameter named row is stored as the left offset and col as the top offset, so pass them
	 * in that order.
	 */
	public TextObject(String text, float row, float col, float baseLine,
			Paint paint) {
		this.mPaint = paint;
		this.mLeft = row;
		this.mTop = col;
		this.mText = text;
		this.mBaseLine = baseLine;
	}

	public void setUp(String text, float row, float col, float baseLine,
			Paint paint) {
		this.mPaint = paint;
		this.mLeft = row;
		this.mTop = col;
		this.mText = text;
		this.mBaseLine = baseLine;
	}

	@Override
	public void paint(float col, float row, Canvas canvas) {
		// After clear the text is null, so paint draws nothing.
		if (mText != null) {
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
