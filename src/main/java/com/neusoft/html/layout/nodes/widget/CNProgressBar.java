/*
 * A progress bar whose Drawable level shows the progress. setProgress clamps to 0..mMax and then
 * refreshes: on the thread that built the widget the level is set at once, and from other threads
 * a RefreshProgressRunnable is posted, with one spare runnable kept for reuse. doRefreshProgress
 * maps progress over max onto the drawable level range, setting the layer with the given id when
 * the drawable is a LayerDrawable that has one, or else the whole drawable. layoutStage1 sizes the
 * drawable to the padded box and adds a graphics object that paints it at the padding offset.
 */
package com.neusoft.html.layout.nodes.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.GraphicsObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

/**
 * 进度条
 * 
 */
public class CNProgressBar extends CNView {
	/**
	 * Top of the Android Drawable level range, 0..10000.
	 */
	private static final int MAX_LEVEL = 10000;

	/**
	 * 进度最大值
	 */
	private int mMax;

	/**
	 * 当前进度
	 */
	private int mProgress;

	/**
	 * 进度条 drawable
	 */
	private Drawable mProgressDrawable;

	/**
	 * 进度条 后面背景 drawable
	 */
	private Drawable mBackgroundDrawable;

	/**
	 * 当前绘制drawable
	 */
	private Drawable mCurrentDrawable;

	/**
	 * 宽度最小值
	 */
	int mMinWidth;

	/**
	 * 宽度最大值
	 */
	int mMaxWidth;

	/**
	 * 高度最小值
	 */
	int mMinHeight;

	/**
	 * 高度最大值
	 */
	int mMaxHeight;

	/**
	 * Thread that ran the constructor; refreshProgress compares the caller's thread id with it.
	 */
	private long mUiThreadId;

	/**
	 * 即时是否绘制
	 */
	private boolean mInDrawing;

	/**
	 * 进度刷新
	 */
	RefreshProgressRunnable mRefreshProgressRunnable;

	public CNProgressBar(LayoutInfo layoutInfo, EventCallback callback) {
		super(layoutInfo, callback);
		mUiThreadId = Thread.currentThread().getId();
		initProgressBar();
	}

	private void initProgressBar() {
		mMax = 100;
		mProgress = 0;

		mMinWidth = 24;
		mMaxWidth = 48;
		mMinHeight = 24;
		mMaxHeight = 48;
	}

	public Drawable getProgressDrawable() {
		return mProgressDrawable;
	}

	public void setProgressDrawable(Drawable d) {
		boolean needUpdate;
		// A replaced drawable is detached, and bounds are recomputed only then. A first drawable
		// gets its bounds at layoutStage1.
		if (mProgressDrawable != null && d != mProgressDrawable) {
			mProgressDrawable.setCallback(null);
			needUpdate = true;
		} else {
			needUpdate = false;
		}

		if (d != null) {
			// Lets the drawable's invalidations reach invalidateDrawable below.
			d.setCallback(this);
		}

		mProgressDrawable = d;
		mCurrentDrawable = d;
		
		postInvalidate();

		if (needUpdate) {
			updateDrawableBounds(getWidth(), getHeight());
		}
	}

	Drawable getCurrentDrawable() {
		return mCurrentDrawable;
	}

	protected boolean verifyDrawable(Drawable who) {
		return who == mProgressDrawable || mBackgroundDrawable == who;
	}

	final synchronized void doRefreshProgress(int id, int progress,
			boolean fromUser, boolean callBackToApp) {
		// Progress 30 of 100 gives 0.3 and level 3000; a max of 0 gives scale 0 and avoids
		// division by zero.
		float scale = mMax > 0 ? (float) progress / (float) mMax : 0;
		final Drawable d = mCurrentDrawable;
		if (d != null) {
			Drawable progressDrawable = null;
			if (d instanceof LayerDrawable) {
				progressDrawable = ((LayerDrawable) d).findDrawableByLayerId(id);
			}
			
			final int level = (int) (scale * MAX_LEVEL);
			
			if(progressDrawable != null) {
				progressDrawable.setLevel(level);
			}else{
				d.setLevel(level);
			}
		} else {
			invalidate();
		}
	}

	private synchronized void refreshProgress(int id, int progress,
			boolean fromUser) {
		// 非创建线程调用时，投递到视图线程刷新
		if (mUiThreadId == Thread.currentThread().getId()) {
			doRefreshProgress(id, progress, fromUser, true);
		} else {
			RefreshProgressRunnable r;
			// Taking the spare clears the field, so a second off-thread call before this one runs
			// builds a new runnable instead of overwriting pending values; run() returns it as the
			// spare.
			if (mRefreshProgressRunnable != null) {
				r = mRefreshProgressRunnable;
				mRefreshProgressRunnable = null;
				r.setup(id, progress, fromUser);
			} else {
				r = new RefreshProgressRunnable(this, id, progress, fromUser);
			}
			post(r);
		}
	}

	class RefreshProgressRunnable implements Runnable {
		private final CNProgressBar progressBar;
		private int mId;
		private int mProgress;
		private boolean mFromUser;

		RefreshProgressRunnable(CNProgressBar progressDialog, int id,
				int progress, boolean fromUser) {
			this.progressBar = progressDialog;
			mId = id;
			mProgress = progress;
			mFromUser = fromUser;
		}

		public void run() {
			progressBar.doRefreshProgress(mId, mProgress, mFromUser, true);
			progressBar.mRefreshProgressRunnable = this;
		}

		public void setup(int id, int progress, boolean fromUser) {
			mId = id;
			mProgress = progress;
			mFromUser = fromUser;
		}
	}

	public synchronized void setProgress(int progress) {
		setProgress(progress, false);
	}

	synchronized void setProgress(int progress, boolean fromUser) {
		// Clamped, e.g. with max 100, 150 becomes 100 and -5 becomes 0. Only a change refreshes,
		// targeting the layer with id android.R.id.progress.
		if (progress < 0) {
			progress = 0;
		}

		if (progress > mMax) {
			progress = mMax;
		}

		if (progress != mProgress) {
			mProgress = progress;
			refreshProgress(android.R.id.progress, mProgress, fromUser);
		}
	}

	public synchronized int getProgress() {
		return mProgress;
	}

	public synchronized int getMax() {
		return mMax;
	}

	public synchronized void setMax(int max) {
		// A negative max becomes 0, and stored progress is lowered to fit the new max.
		if (max < 0) {
			max = 0;
		}
		if (max != mMax) {
			mMax = max;
			postInvalidate();

			if (mProgress > max) {
				mProgress = max;
			}
		}
	}

	@Override
	public void invalidateDrawable(Drawable dr) {
		// The dirty rect is shifted by scroll and padding: bounds (0,0,100,10) with left padding 4
		// and top padding 2 invalidate (4,2,104,12). Nothing is invalidated while mInDrawing is
		// set.
		if (!mInDrawing) {
			if (verifyDrawable(dr)) {
				final Rect dirty = dr.getBounds();
				final int scrollX = mScrollX + mPaddingLeft;
				final int scrollY = mScrollY + mPaddingTop;

				invalidate(dirty.left + scrollX, dirty.top + scrollY,
						dirty.right + scrollX, dirty.bottom + scrollY);
			} else {
				super.invalidateDrawable(dr);
			}
		}
	}

	private void updateDrawableBounds(int w, int h) {
		// Bounds start at 0,0 with the padded size, e.g. width 200 with 10 padding on each side
		// gives 180; the paint step adds the padding offset.
		int right = w - mPaddingRight;
		int left = mPaddingLeft;
		int top = mPaddingTop;
		int bottom = h - mPaddingBottom;
		int dw = right - left;
		int dh = bottom - top;

		if (mProgressDrawable != null) {
			mProgressDrawable.setBounds(0, 0, dw, dh);
		}
	}

	/**
	 * Sizes the progress drawable to the widget's box and draws it there.
	 */
	@Override
	public void layoutStage1(MebPageEntry page, LayoutInfo layoutInfo, LayoutStage stage, LayoutContext context) {
		super.layoutStage1(page, layoutInfo, stage, context);
		// Width and height come from the base layout that just ran.
		updateDrawableBounds(getWidth(), getHeight());
		layoutInfo.addGraphicsObject(new GraphicsObject() {
			@Override
			public void paint(float col, float row, Canvas canvas) {
				// Reads the current drawable at paint time, so a drawable set later is drawn
				// without another layout.
				if (mCurrentDrawable != null) {
					canvas.save();
					canvas.translate(col + mPaddingLeft, row + mPaddingTop);
					mCurrentDrawable.draw(canvas);
					canvas.restore();
				}
			}

			@Override
			public void clear() {
			}
		});
	}

	void onProgressRefresh(float scale, boolean fromUser) {
	}

	void onStartTrackingTouch() {
	}

	void onStopTrackingTouch() {
	}
}
