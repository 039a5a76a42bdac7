/*
 * Draws a rectangle given by stored corners, offset by the col and row passed to paint: first a
 * 1-pixel-wide anti-aliased outline in translucent black, then a fill of the stored color clipped
 * to the same bounds.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.font.paint.FontPaint;

public class StrokeRectObject implements GraphicsObject {
	
	private int mColor;
	public final static int SHADERLAYER_COLOR = 0xffffffff;
	/**
	 * Outline color: black at alpha 0x30 out of 0xff.
	 */
	private static final int Shader_Color = 0x30000000;
	
	private float mLeft;
	private float mTop;
	private float mRight;
	private float mBottom;
	private Paint mPaint;

	public StrokeRectObject(float rectLeft, float rectTop, float rectRight, float rectBottom,int color) {
		mLeft = rectLeft;
		mTop = rectTop;
		mRight = rectRight;
		mBottom = rectBottom;
		mColor = color;
		mPaint = new FontPaint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Shader_Color);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
	}

	@Override
	public void paint(float col, float row, Canvas canvas) {
		float left = col + mLeft;
		float top = row + mTop;
		float right = col + mRight;
		float bottom = row + mBottom;
		
		canvas.drawRect(left, top, right, bottom, mPaint);
		canvas.save();
		// The clip confines drawColor, which would otherwise flood the whole canvas, and the
		// save/restore pair keeps the clip from reaching later drawing.
		canvas.clipRect(left, top, right, bottom);
		canvas.drawColor(mColor);
		canvas.restore();
	}
	
	@Override
	public void clear() {
		
	}

}
