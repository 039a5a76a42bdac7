/*
 * Holds one string and the font paint to draw it, and places the string's baseline at row plus the
 * stored offset.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.font.paint.FontPainter;

/**
 * A glyph run drawn with a font paint, its baseline below the owner's top.
 */
public class FontObject implements GraphicsObject {
	private String mText;
	private FontPainter mPaint;
	private float mBaseLine;

	public FontObject(String text, FontPainter paint, float baseLine) {
		mText = text;
		mPaint = paint;
		mBaseLine = baseLine;
	}

	public String getText() {
		return mText;
	}

	public FontPainter getPaint() {
		return mPaint;
	}

	@Override
	public void paint(float col, float row, Canvas canvas) {
		// clear sets both fields to null, and after that this check turns paint into a no-op.
		if (mText != null && mPaint != null) {
			canvas.drawText(mText, col, row + mBaseLine, (Paint) mPaint);
		}
	}

	@Override
	public void clear() {
		mText = null;
		mPaint = null;
	}
}
