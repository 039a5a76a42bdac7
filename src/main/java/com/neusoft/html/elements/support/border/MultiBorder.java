/*
 * Combines four separate SingleBorder sides under one object that is itself a SingleBorder, so it
 * can be used wherever a single border is expected. Its border box is kept in its own mLeft to
 * mBottom fields, not in the inherited line end points. A side setter stores whatever it is given,
 * including null.
 */
package com.neusoft.html.elements.support.border;

import com.neusoft.html.context.BorderStyle;

/**
 * 边框类
 * 
 * 
 */

public class MultiBorder extends SingleBorder {
	public MultiBorder() {
		mLeftBorder = new SingleBorder();
		mTopBorder = new SingleBorder();
		mRightBorder = new SingleBorder();
		mBottomBorder = new SingleBorder();
	}

	/**
	 * The outer border and each side get the same style, color and width, but each side is a
	 * separate object, so a later change to one side leaves the others as they are.
	 */
	public MultiBorder(BorderStyle style, int color, int width) {
		super(style, color, width);
		mLeftBorder = new SingleBorder(style, color, width);
		mTopBorder = new SingleBorder(style, color, width);
		mRightBorder = new SingleBorder(style, color, width);
		mBottomBorder = new SingleBorder(style, color, width);
	}

	/**
	 * 右边框
	 */
	public SingleBorder mRightBorder;
	/**
	 * 下边框
	 */
	public SingleBorder mBottomBorder;
	/**
	 * 左边框
	 */
	public SingleBorder mLeftBorder;

	public float mLeft;
	public float mTop;
	public float mRight;
	public float mBottom;

	/**
	 * 上边框
	 */
	public SingleBorder mTopBorder;

	/**
	 * Does not call the inherited version, so mStartX to mEndY stay unchanged and none of the four
	 * sides is positioned here.
	 */
	@Override
	public void setLayoutParams(float left, float top, float right, float bottom) {
		mLeft = left;
		mTop = top;
		mBottom = bottom;
		mRight = right;
	}

	public SingleBorder getLeftBorder() {
		return mLeftBorder;
	}

	public SingleBorder getRightBorder() {
		return mRightBorder;
	}

	public SingleBorder getTopBorder() {
		return mTopBorder;
	}

	public SingleBorder getBottomBorder() {
		return mBottomBorder;
	}

	public void setLeftBorder(SingleBorder mLeftBorder) {
		this.mLeftBorder = mLeftBorder;
	}

	public void setRightBorder(SingleBorder mRightBorder) {
		this.mRightBorder = mRightBorder;
	}

	public void setTopBorder(SingleBorder mTopBorder) {
		this.mTopBorder = mTopBorder;
	}

	public void setBottomBorder(SingleBorder mBottomBorder) {
		this.mBottomBorder = mBottomBorder;
	}
}
