/*
 * A vertical layout with a hidden header TextView over the supplied content, driven by three
 * states: idle, pulling and refreshing. A downward move past the touch slop, while the web view is
 * scrolled to its top, turns idle into pulling. Releasing at least 60 dp below the down point
 * enters refreshing and calls the listener; a shorter release or a cancel returns to idle.
 * Refreshing lasts until finishRefresh or clearState runs.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a page's content under a header. Pulling the content down while the web view is at its
 * top shows the header; releasing it far enough starts a refresh through the RefreshListener,
 * and finishRefresh ends it.
 */
public class PullRefreshView extends LinearLayout {

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_REFRESHING = 2;

	private final WebView mWebView;
	private final RefreshListener mListener;
	private final TextView mHeader;
	private final int mTouchSlop;
	private final int mTriggerDistance;
	private int mState = STATE_IDLE;
	private float mDownY;

	public PullRefreshView(Context context, FrameLayout content, WebView webView,
			RefreshListener listener) {
		super(context);
		setOrientation(VERTICAL);
		mWebView = webView;
		mListener = listener;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp converted to pixels: on a density-2.0 screen this is 120 px.
		mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(Color.DKGRAY);
		mHeader.setPadding(0, 16, 0, 16);
		mHeader.setVisibility(View.GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			startPull(ev);
		}
		// Intercepts only once pulling has begun, so taps and ordinary scrolls still reach the web
		// view; the rest of a pull gesture then goes to onTouchEvent.
		return mState == STATE_PULLING;
	}

	private void startPull(MotionEvent ev) {
		// Only idle can become pulling, so a move during a refresh starts nothing. A scrollY of 0
		// means the web view is at its top.
		if (mState == STATE_IDLE && mWebView.getScrollY() == 0 && ev.getY() - mDownY > mTouchSlop) {
			mState = STATE_PULLING;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float distance = ev.getY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			startPull(ev);
			if (mState == STATE_PULLING) {
				mHeader.setVisibility(View.VISIBLE);
				// distance is recomputed on every move, so the label flips back and forth as the
				// finger crosses the trigger distance in either direction.
				mHeader.setText(distance >= mTriggerDistance ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			// Measured from the last down point. With a 120 px trigger, release at 130 px starts a
			// refresh, while release at 100 px goes back to idle.
			if (mState == STATE_PULLING && distance >= mTriggerDistance) {
				mState = STATE_REFRESHING;
				mHeader.setText("正在刷新…");
				mListener.pullRefreshStart();
			} else if (mState == STATE_PULLING) {
				clearState();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mState == STATE_PULLING) {
				clearState();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Ends a refresh, whether the page loaded or failed: the header goes and a new pull may start.
	 */
	public void finishRefresh(boolean success) {
		clearState();
	}

	public void clearState() {
		mState = STATE_IDLE;
		mHeader.setVisibility(View.GONE);
	}
}
