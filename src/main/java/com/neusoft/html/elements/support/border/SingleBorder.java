/*
 * Holds one border line: its style, color, width, an automatic-color flag, and the line end points
 * set by setLayoutParams. A new border is black, one unit wide and styled NONE until a
 * constructor, setUp or a setter changes it.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Color;

import com.neusoft.html.context.BorderStyle;

public class SingleBorder {
	private boolean mIsAutoColor = false;

	/**
	 * 边框宽度
	 */
	private int mWidth = 1;

	/**
	 * 边框颜色
	 */
	private int mColor = Color.BLACK;
	/**
	 * 边框样式
	 */
	private BorderStyle mStyle = BorderStyle.NONE;

	public float mStartX;
	public float mStartY;
	public float mEndX;
	public float mEndY;

	public SingleBorder() {

	}

	public SingleBorder(BorderStyle style, int color, int width) {
		mStyle = style;
		mColor = color;
		mWidth = width;
	}

	/**
	 * Sets only the flag, so the style, color and width keep their defaults.
	 */
	public SingleBorder(boolean isAutoColor) {
		mIsAutoColor = isAutoColor;
	}

	public void setUp(BorderStyle mStyle, int mColor, int mWidth) {
		this.mStyle = mStyle;
		this.mColor = mColor;
		this.mWidth = mWidth;
	}

	/**
	 * 设置边框宽度
	 * 
	 * @param mWidth
	 */
	public void setWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	/**
	 * 设置边框风格
	 * 
	 * @param mStyle
	 */
	public void setStyle(BorderStyle mStyle) {
		this.mStyle = mStyle;
		// A NONE or null style forces the width to 0, whereas setUp and the three-argument
		// constructor keep the width they are given whatever the style.
		if (this.mStyle == BorderStyle.NONE || this.mStyle == null) {
			mWidth = 0;
		}
	}

	public int getColor() {
		return mColor;
	}

	public BorderStyle getStyle() {
		return mStyle;
	}

	public int getWidth() {
		return mWidth;
	}

	public boolean isAutoColor() {
		return mIsAutoColor;
	}

	/**
	 * For example, (0, 10, 100, 10) gives a line from (0, 10) to (100, 10).
	 */
	public void setLayoutParams(float left, float top, float right, float bottom) {
		mStartX = left;
		mEndX = right;
		mStartY = top;
		mEndY = bottom;
	}
}
