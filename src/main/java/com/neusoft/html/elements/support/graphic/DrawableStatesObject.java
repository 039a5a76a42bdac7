/*
 * Draws one of two drawables, chosen by a boolean state, and looks the drawable up through the
 * viewer's context on every paint.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.neusoft.html.HtmlViewer;

/**
 * Draws, in a box at (left, top) from its owner, the drawable registered for the current state.
 */
public class DrawableStatesObject implements GraphicsObject {
	public int left;
	public int top;
	public int width;
	public int height;

	private boolean mState;
	/**
	 * Resource ids for the true and false states; 0 means no drawable is registered for that
	 * state.
	 */
	private int mTrueResId;
	private int mFalseResId;

	public DrawableStatesObject(int left, int top, int width, int height, boolean initialState) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		mState = initialState;
	}

	/**
	 * A second call for the same state replaces the earlier id.
	 */
	public void addDrawableStatesResId(boolean state, int drawableResId) {
		if (state) {
			mTrueResId = drawableResId;
		} else {
			mFalseResId = drawableResId;
		}
	}

	public void setCurrentState(boolean state) {
		mState = state;
	}

	public boolean getCurrentState() {
		return mState;
	}

	@Override
	public void paint(float col, float row, Canvas canvas) {
		int resId = mState ? mTrueResId : mFalseResId;
		// Nothing is drawn when the current state has no id or the viewer singleton does not
		// exist.
		if (resId == 0 || HtmlViewer.getIntance() == null) {
			return;
		}
		Drawable drawable = HtmlViewer.getIntance().getContext().getDrawable(resId);
		// The position is cut to whole pixels before the bounds are set, so col 10.7 with left 5
		// starts at x 15.
		int x = (int) (col + left);
		int y = (int) (row + top);
		drawable.setBounds(x, y, x + width, y + height);
		drawable.draw(canvas);
	}

	@Override
	public void clear() {
	}
}
