package com.neusoft.html;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.html.elements.support.attributes.Margin;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.CustomizeNode;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.reader.selection.SelectedContent;

import java.util.List;

/**
 * The layer under the page view: it selects text on the page by touch, draws the selection and the
 * read-aloud area, and reports the selection to its SelectStatusNotify. The selection and the
 * read-aloud area are ranges of the page's unit nodes (characters and widgets), in page order;
 * touches are in view coordinates, the rest in page coordinates (inside the margin).
 */
public class HtmlSelectView extends View {
	private static final int DRAG_NONE = 0;
	private static final int DRAG_START = 1;
	private static final int DRAG_END = 2;

	private HtmlViewer mPageView;
	private SelectStatusNotify mNotify;
	private boolean mSelectAble = true;
	private int mDragArea = 20;
	private Margin mMargin = new Margin(0, 0, 0, 0);

	private List mNodes;
	private int mStart = -1, mEnd = -1;
	private int mDrag = DRAG_NONE;
	private int mVoiceStart = -1, mVoiceEnd = -1;
	private final Paint mHighlightPaint = new Paint();
	private final Paint mVoicePaint = new Paint();

	public HtmlSelectView(Context context) {
		super(context);
		mHighlightPaint.setColor(0x6633b5e5);
		mVoicePaint.setColor(0x66ffcc00);
	}

	public void setPageView(HtmlViewer pageView) {
		mPageView = pageView;
	}

	/** A new page: the selection and the read-aloud area go. */
	public void clearCache() {
		boolean selected = mStart >= 0;
		mNodes = null;
		mStart = mEnd = -1;
		mVoiceStart = mVoiceEnd = -1;
		mDrag = DRAG_NONE;
		if (selected && mNotify != null) {
			mNotify.onSelectDismiss();
		}
		invalidate();
	}

	public void setSelectAble(boolean selectAble) {
		mSelectAble = selectAble;
	}

	public boolean isSelectAble() {
		return mSelectAble;
	}

	public void clear() {
		clearCache();
		mNotify = null;
		mPageView = null;
	}

	public void getLocationOnScreen2(int[] location) {
		getLocationOnScreen(location);
	}

	public boolean getGlobalVisibleRect2(Rect r) {
		return getGlobalVisibleRect(r);
	}

	public void registerSelectedNotify(SelectStatusNotify notify) {
		mNotify = notify;
	}

	public void setDragArea(int dragArea) {
		mDragArea = dragArea;
	}

	/** The page sits inside the margin, as on the page view. */
	public void setLayoutScale(int width, int height, Margin margin) {
		mMargin = margin;
	}

	public void setHightlightColor(int color) {
		mHighlightPaint.setColor(color);
		invalidate();
	}

	private List nodes() {
		if (mNodes == null && mPageView != null) {
			MebPageEntry page = mPageView.getPageEntry();
			if (page != null) {
				mNodes = page.pickUpUnitNodes();
			}
		}
		return mNodes;
	}

	private LayoutInfo info(int index) {
		return ((LayoutableNode) mNodes.get(index)).getLayoutInfo();
	}

	/** The node under (x, y), or -1; with nearest set, the closest node instead. */
	private int findNode(float x, float y, boolean nearest) {
		x -= mMargin.left;
		y -= mMargin.top;
		List nodes = nodes();
		if (nodes == null) {
			return -1;
		}
		int best = -1;
		float bestDistance = Float.MAX_VALUE;
		for (int i = 0; i < nodes.size(); i++) {
			LayoutInfo info = info(i);
			if (info.hit((int) x, (int) y, 0)) {
				return i;
			}
			float dy = Math.max(Math.max(info.getPosY() - y, y - info.getPosY() - info.getHeight()), 0);
			float dx = Math.max(Math.max(info.getPosX() - x, x - info.getPosX() - info.getWidth()), 0);
			// Rows first: a point beside a line picks that line's nearest node.
			float distance = dy * 10000 + dx;
			if (distance < bestDistance) {
				bestDistance = distance;
				best = i;
			}
		}
		return nearest ? best : -1;
	}

	/** Starts a selection at the node under the point; false if no node is there. */
	public boolean setTouchSelect(PointF point) {
		if (!mSelectAble) {
			return false;
		}
		int index = findNode(point.x, point.y, false);
		if (index < 0) {
			return false;
		}
		mStart = mEnd = index;
		mDrag = DRAG_END;
		if (mNotify != null) {
			mNotify.onSelectStart();
		}
		notifyRange();
		invalidate();
		return true;
	}

	/** Drags an end of the selection; a press away from both ends clears it. */
	public boolean touchEvent(MotionEvent e) {
		float x = e.getX(), y = e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mStart < 0) {
				return false;
			}
			if (near(mStart, x, y)) {
				mDrag = DRAG_START;
			} else if (near(mEnd, x, y)) {
				mDrag = DRAG_END;
			} else {
				mStart = mEnd = -1;
				mDrag = DRAG_NONE;
				if (mNotify != null) {
					mNotify.onSelectCleared();
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDrag == DRAG_NONE) {
				return false;
			}
			int index = findNode(x, y, true);
			if (index < 0) {
				return false;
			}
			if (mDrag == DRAG_START) {
				mStart = index;
			} else {
				mEnd = index;
			}
			if (mStart > mEnd) {
				int start = mEnd;
				mEnd = mStart;
				mStart = start;
				mDrag = mDrag == DRAG_START ? DRAG_END : DRAG_START;
			}
			notifyRange();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDrag == DRAG_NONE) {
				return false;
			}
			mDrag = DRAG_NONE;
			if (mNotify != null) {
				mNotify.onSelectStop();
			}
			return true;
		default:
			return false;
		}
	}

	private boolean near(int index, float x, float y) {
		return info(index).hit((int) (x - mMargin.left), (int) (y - mMargin.top), mDragArea);
	}

	private void notifyRange() {
		if (mNotify == null) {
			return;
		}
		LayoutInfo start = info(mStart);
		LayoutInfo end = info(mEnd);
		LayoutableNode last = (LayoutableNode) mNodes.get(mEnd);
		// The points are in view coordinates.
		mNotify.onSelectRange(new PointF(mMargin.left + start.getPosX(), mMargin.top + start.getPosY()),
				((LayoutableNode) mNodes.get(mStart)).getOffset(),
				new PointF(mMargin.left + end.getPosX() + end.getWidth(),
						mMargin.top + end.getPosY() + end.getHeight()),
				last.getOffset() + last.getContentLength());
	}

	private String text(int from, int to) {
		StringBuilder text = new StringBuilder();
		for (int i = from; i <= to; i++) {
			text.append(((CustomizeNode) mNodes.get(i)).getText());
		}
		return text.toString();
	}

	public String getSelectedText() {
		return mStart < 0 ? "" : text(mStart, mEnd);
	}

	public SelectedContent getSelectedContent() {
		if (mStart < 0) {
			return null;
		}
		LayoutableNode last = (LayoutableNode) mNodes.get(mEnd);
		return new SelectedContent(getSelectedText(), ((LayoutableNode) mNodes.get(mStart)).getOffset(),
				last.getOffset() + last.getContentLength());
	}

	public void clearVoiceArea() {
		mVoiceStart = mVoiceEnd = -1;
		invalidate();
	}

	/**
	 * Marks the read-aloud area. Paragraphs are counted on the page and spans (sentences) in the
	 * paragraph; the point is the span's start plus the offset. A start point marks one node until
	 * the end point comes.
	 */
	public void caculateVoiceArea(int pageParagraphIndex, int pageParagraphSpanIndex, int paragraphIndexOffset,
			boolean isEndPoint) {
		List nodes = nodes();
		if (nodes == null || nodes.isEmpty()) {
			return;
		}
		MebPageEntry page = mPageView.getPageEntry();
		int index = 0, paragraph = 0, span = 0;
		for (; index < nodes.size() - 1 && paragraph < pageParagraphIndex; index++) {
			LayoutableNode node = (LayoutableNode) nodes.get(index);
			if (page.isBlockEnd(node.getOffset() + node.getContentLength())) {
				paragraph++;
			}
		}
		for (; index < nodes.size() - 1 && span < pageParagraphSpanIndex; index++) {
			if ("。！？!?.".indexOf(((CustomizeNode) nodes.get(index)).getText()) >= 0) {
				span++;
			}
		}
		index = Math.min(index + paragraphIndexOffset, nodes.size() - 1);
		if (isEndPoint && mVoiceStart >= 0) {
			mVoiceEnd = Math.max(index, mVoiceStart);
		} else {
			mVoiceStart = mVoiceEnd = index;
		}
		invalidate();
	}

	private void fill(Canvas canvas, int from, int to, Paint paint) {
		for (int i = from; i <= to && i < mNodes.size(); i++) {
			LayoutInfo info = info(i);
			canvas.drawRect(info.getPosX(), info.getPosY(), info.getPosX() + info.getWidth(),
					info.getPosY() + info.getHeight(), paint);
		}
	}

	/** Draws the read-aloud area, the selection and a handle at each end of it. */
	public void drawTextSelector(Canvas canvas) {
		if (nodes() == null) {
			return;
		}
		if (mVoiceStart >= 0) {
			fill(canvas, mVoiceStart, mVoiceEnd, mVoicePaint);
		}
		if (mStart >= 0) {
			fill(canvas, mStart, mEnd, mHighlightPaint);
			LayoutInfo start = info(mStart);
			LayoutInfo end = info(mEnd);
			canvas.drawCircle(start.getPosX(), start.getPosY(), mDragArea / 2f, mHighlightPaint);
			canvas.drawCircle(end.getPosX() + end.getWidth(), end.getPosY() + end.getHeight(), mDragArea / 2f,
					mHighlightPaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(mMargin.left, mMargin.top);
		drawTextSelector(canvas);
		canvas.restore();
	}
}
