/*
 * Implements LayoutView as a full-screen RelativeLayout stacking two children: an HtmlSelectView
 * and, on top, a transparent HtmlViewer linked to it through setPageView. Rendering settings and
 * page content go to the viewer, while selection, touch and voice-area calls go to the select
 * view. clear releases both children and nulls them. Methods with a null check then do nothing,
 * but methods without one need clear not to have been called.
 */
package com.neusoft.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.neusoft.html.elements.support.attributes.Margin;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.reader.selection.SelectedContent;

public class MebReadPannel extends RelativeLayout implements LayoutView {
	private HtmlViewer mPageView;
	private HtmlSelectView mSelectView;

	private Context mContext;
	private Object mPageInfo;

	private float mLineSpace;
	private float mParagraphSpace;

	private float mFontSize;

	// 全屏
	private ViewGroup.LayoutParams DEFAULT_PARAMS = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	public MebReadPannel(Context context) {
		super(context);
		mContext = context;

		this.setLayoutParams(DEFAULT_PARAMS);
		initView();
	}

	/**
	 * The select view is added first, so the page view is drawn above it; the page view's
	 * transparent background lets the select view's marks show through.
	 */
	private void initView() {
		mPageView = new HtmlViewer(mContext);
		mSelectView = new HtmlSelectView(mContext);
		mSelectView.setPageView(mPageView);
		addView(mSelectView, DEFAULT_PARAMS);
		addView(mPageView, DEFAULT_PARAMS);

		mPageView.setBackgroundColor(Color.TRANSPARENT);
	}

	public void setTextColor(int color) {
		mPageView.setTextColor(color);
	}

	public void setLineSpace(float lineSpace) {
		mLineSpace = lineSpace;
		// The value is taken in pixels, and getLineSpace returns the stored value, not one read
		// back from the viewer.
		mPageView.setLineSpace(TypedValue.COMPLEX_UNIT_PX, lineSpace);
	}
	
	public float getLineSpace() {
		return mLineSpace;
	}

	/**
	 * getTextSize returns this stored value rather than querying the viewer.
	 */
	public void setFontSize(float size) {
		mFontSize = size;
		mPageView.setTextSize(size);
	}

	public int getCurPageWordCount() {
		return mPageView.getPageLength();
	}

	public float getDrawWidth() {
		return mPageView.getWidth();
	}

	public float getDrawHeight() {
		return mPageView.getHeight();
	}

	public Paint getPaint() {
		return mPageView.getPaint();
	}

	public float getTextSize() {
		return mFontSize;
	}

	public float getLineHeight() {
		return mPageView.getLineHeight();
	}

	public Object getLayoutLibrary() {
		return mPageView;
	}

	/**
	 * pageInfo must be a MebPageEntry or null, or the cast fails. The selection cache is cleared
	 * only when a different object arrives, compared by identity, so setting the same page again
	 * keeps the current selection state.
	 */
	public void setPageContent(Object pageInfo) {
		if (mPageView != null)
			mPageView.setPageEntry((MebPageEntry) pageInfo);
		if (mPageInfo != pageInfo && mSelectView != null)
			mSelectView.clearCache();
		mPageInfo = pageInfo;
	}

	public void setSelectAble(boolean status) {
		mSelectView.setSelectAble(status);

	}

	/**
	 * After this the panel cannot be rebuilt: DEFAULT_PARAMS and both children are gone.
	 */
	public void clear() {
		DEFAULT_PARAMS = null;
		if (mSelectView != null) {
			mSelectView.clear();
			mSelectView = null;
		}
		if (mPageView != null) {
			mPageView.clear();
			mPageView = null;
		}
		mPageInfo = null;
		this.removeAllViews();
		this.setBackgroundDrawable(null);
	}

	public String getSelectText() {
		return mSelectView.getSelectedText();
	}

	/**
	 * Returns {0, 0} once the select view is gone.
	 */
	public int[] getLocation() {
		int[] desXY = new int[2];
		if (mSelectView == null) {
			return desXY;
		}
		mSelectView.getLocationOnScreen2(desXY);
		
		return desXY;
	}

	public void registSelectObserver(Object observer) {
		// observer must implement SelectStatusNotify or the cast throws.
		mSelectView.registerSelectedNotify((SelectStatusNotify) observer);
	}

	public void setDragArea(int dragArea) {
		if (mSelectView != null) {
			mSelectView.setDragArea(dragArea);
		}
	}

	public boolean setTouchSelect(MotionEvent e) {
		Rect r = new Rect();
		mSelectView.getGlobalVisibleRect2(r);
		// Touches outside the select view's visible rectangle return false. Inside it, raw screen
		// coordinates become view-local: a touch at (300, 500) on a view placed at (0, 120)
		// becomes (300, 380).
		if (r.contains((int) e.getRawX(), (int) e.getRawY())) {
			int[] xy = new int[2];
			mSelectView.getLocationOnScreen2(xy);
			xy[0] = (int) e.getRawX() - xy[0];
			xy[1] = (int) e.getRawY() - xy[1];

			return mSelectView.setTouchSelect(new PointF(xy[0], xy[1]));
		} else
			return false;
	}

	/**
	 * The event goes to the select view only when selection is enabled, and true then reports it
	 * as handled.
	 */
	public boolean touchEvent(MotionEvent e) {
		if (mSelectView.isSelectAble()) {
			mSelectView.touchEvent(e);
			return true;
		} else
			return false;
	}

	public void setDefaultFont(String fontName) {
		if (fontName != null)
			mPageView.setDefaultFont(fontName);
	}

	public void setLayoutScale(int width, int height, float marginLeft,
			float marginTop, float marginRight, float marginBottom) {
		// A single Margin object feeds both children, so the viewer and the select view lay out
		// against the same geometry.
		Margin margin = new Margin(marginLeft, marginTop, marginRight,
				marginBottom);
		mPageView.setLayoutScale(width, height, margin);
		mSelectView.setLayoutScale(width, height, margin);
	}

	public void setHightlightColor(int color) {
		if (mSelectView != null)
			mSelectView.setHightlightColor(color);
	}

	public void clearVoiceArea() {
		if (mSelectView != null)
			mSelectView.clearVoiceArea();
	}

	public void caculateVoiceArea(int pageParagraphIndex,
			int pageParagraphSpanIndex, int paragraphIndexOffset,
			boolean isEndPoint) {
		if (mSelectView != null)
			mSelectView.caculateVoiceArea(pageParagraphIndex,
					pageParagraphSpanIndex, paragraphIndexOffset, isEndPoint);
	}

	public SelectedContent getSelectedContent() {
		if (mSelectView != null)
			return mSelectView.getSelectedContent();
		else
			return null;
	}

	public void drawBookAnnotations(Canvas canvas, MebPageEntry info,
			boolean isScroll) {
		// Goes through HtmlViewer.getIntance() rather than this panel's mPageView.
		HtmlViewer.getIntance().drawBookAnnotations(canvas, info, isScroll);
	}

	public void drawTextSelector(Canvas canvas) {
		if (mSelectView != null) {
			mSelectView.drawTextSelector(canvas);
		}
	}

	public String getPartText(int start, int end) {
		return mPageView != null ? mPageView.getPartText(start, end) : "";
	}

	public void setBookNoteFootBitmap(Bitmap bitmap) {
		if (mPageView != null) {
			mPageView.setFootNoteBitmap(bitmap);
		}
	}

	public void setUnderLineColor(int color) {
		if (mPageView != null) {
			mPageView.setUnderLineColor(color);
		}
	}

	public void setParagraphSpace(float paragraphSpace) {
		mParagraphSpace = paragraphSpace;
		// Applied in pixels, like line spacing.
		mPageView.setParagraphSpace(TypedValue.COMPLEX_UNIT_PX, paragraphSpace);
	}

	public void setExtralTitleColor(int color) {
		if (mPageView != null) {
			mPageView.setExtralTitleColor(color);
		}
	}
}
