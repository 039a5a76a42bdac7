package com.neusoft.html.layout.nodes.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.DrawableStatesObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.AbsCustomizeEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

import java.util.Collections;
import java.util.List;

/**
 * An inline widget on a line: one chapter position, its own box, child widgets, text, gravity,
 * scale type and visibility (0 shown, 1 hidden), and the host it reports to. The page viewer
 * sends it finger events; a single tap on a clickable widget calls its OnClickListener.
 */
public class CNView extends AbsCustomizeEntry implements Drawable.Callback {
	public interface OnClickListener {
		void onClick(CNView view);
	}

	/** Finger actions for {@link #dispatchFinger}. */
	public static final int FINGER_PRESS = 0, FINGER_MOVE = 1, FINGER_RELEASE = 2, FINGER_SINGLE_TAP = 3;

	protected EventCallback mEventCallback;
	protected String mText;
	protected ScaleType mScaleType = ScaleType.CENTER;
	protected DrawableStatesObject mBackgroundObject;
	protected int mScrollX, mScrollY, mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

	private OnClickListener mOnClickListener;
	private boolean mClickable;
	private boolean mScrollable;
	private int mGravity = Gravity.LEFT;
	private int mVisibility = 0;
	private Handler mHandler;

	public CNView(LayoutInfo layoutInfo, EventCallback callback) {
		super(layoutInfo);
		mEventCallback = callback;
		// A widget covers exactly one chapter position.
		mContentLength = 1;
		if (layoutInfo != null) {
			// Its layout info records this widget as owner; addBlock reads the owner's offset.
			layoutInfo.setOwner(this);
		}
	}

	public void setText(String text) {
		mText = text;
	}

	@Override
	public String getText() {
		return mText == null ? "" : mText;
	}

	public boolean isBlock() {
		return false;
	}

	@Override
	public boolean isBlockLayoutNode() {
		return false;
	}

	@Override
	public List pickUpUnitNodes() {
		return Collections.singletonList(this);
	}

	/** The box is the one the layout gives. */
	@Override
	public void layoutStage1(MebPageEntry entry, LayoutInfo layoutInfo, LayoutStage layoutStage,
			LayoutContext layoutContext) {
		// Content size is the full layout size; no padding is taken off.
		layoutInfo.setContentWidth(layoutInfo.getLayoutWidth());
		layoutInfo.setContentHeight(layoutInfo.getLayoutHeight());
		layoutInfo.setLayoutStage(layoutStage);
	}

	public void setOnClickListener(OnClickListener listener) {
		mOnClickListener = listener;
	}

	public void setClickable(boolean clickable) {
		mClickable = clickable;
	}

	public void setScrollable(boolean scrollable) {
		mScrollable = scrollable;
	}

	public boolean isScrollable() {
		return mScrollable;
	}

	public int getGravity() {
		return mGravity;
	}

	public void setGravity(int gravity) {
		mGravity = gravity;
	}

	public void setVisibility(int visibility) {
		mVisibility = visibility;
	}

	public boolean isVisible() {
		// Only 0 counts as shown; any other value hides the widget.
		return mVisibility == 0;
	}

	public void setScaleType(ScaleType scaleType) {
		mScaleType = scaleType;
	}

	/** Redraws the widget's graphics from its current state. */
	public void refreshDrawable() {
	}

	/**
	 * The deepest shown widget under (x, y) that takes taps or drags: a child first, then this.
	 */
	public CNView findTouchTarget(int x, int y) {
		// A hidden widget hides its children from touches as well.
		if (!isVisible()) {
			return null;
		}
		for (Object child : mChildrenNodes) {
			// Every child must be a CNView, or the cast fails.
			CNView target = ((CNView) child).findTouchTarget(x, y);
			if (target != null) {
				return target;
			}
		}
		// A widget that neither clicks nor scrolls returns null even when hit.
		return (mClickable || mScrollable) && hit(x, y) ? this : null;
	}

	/** A finger event from the page viewer, in page coordinates. */
	public void dispatchFinger(int action, int x, int y) {
		// Any action other than press, move or release is taken as a single tap.
		switch (action) {
		case FINGER_PRESS:
			onFingerPress(x, y);
			break;
		case FINGER_MOVE:
			onFingerMove(x, y);
			break;
		case FINGER_RELEASE:
			onFingerRelease(x, y);
			break;
		default:
			onFingerSingleTap(x, y);
			break;
		}
	}

	void onFingerPress(int x, int y) {
	}

	void onFingerMove(int x, int y) {
	}

	void onFingerRelease(int x, int y) {
	}

	void onFingerSingleTap(int x, int y) {
		// A tap does nothing unless the widget is clickable and has a listener.
		if (mClickable && mOnClickListener != null) {
			mOnClickListener.onClick(this);
		}
	}

	// View-like members: a redraw asks the host to invalidate the widget's box.

	public int getWidth() {
		// The size is truncated to int, and is 0 without layout info.
		return mLayoutInfo == null ? 0 : (int) mLayoutInfo.getContentWidth();
	}

	public int getHeight() {
		return mLayoutInfo == null ? 0 : (int) mLayoutInfo.getContentHeight();
	}

	public void invalidate() {
		if (mEventCallback != null && mLayoutInfo != null) {
			mEventCallback.invalidate(mLayoutInfo.createRect());
		}
	}

	public void invalidate(int left, int top, int right, int bottom) {
		// The bounds are ignored; the whole box is redrawn.
		invalidate();
	}

	public void postInvalidate() {
		// Posted to the main thread, so this may be called from any thread.
		post(new Runnable() {
			@Override
			public void run() {
				invalidate();
			}
		});
	}

	public boolean post(Runnable action) {
		return handler().post(action);
	}

	private Handler handler() {
		// Created on first use with the main looper, so all posted and scheduled work runs there.
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		return mHandler;
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		invalidate();
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		// The drawable is the token, so unscheduleDrawable removes only that drawable's runnables.
		handler().postAtTime(what, who, when);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		handler().removeCallbacks(what, who);
	}
}
