package com.neusoft.html.layout.nodes;

import com.neusoft.html.HtmlViewer;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;

/**
 * A block box. It stacks its lines and child blocks down the page as they come, keeps the line
 * that is still being filled, and the anonymous block that holds inline content after a child
 * block. Positions are page positions; lines are built from x 0 at the block's content left.
 */
public class BlockContainer extends AbsCustomizeEntry {
	/**
	 * The anonymous block that takes inline content after a child block; endLastBlock finishes it
	 * and sets this back to null.
	 */
	public ExtraBlockContainer mExtraBlockContainer;

	private LineEntry mCurrentLine;
	private boolean mIsParaHead = true;
	private boolean mIsParaEnd;
	private boolean mEndWithBlock;
	private boolean mHasLines;
	private boolean mFinished;
	/** Page position where the content of this block starts. */
	float mContentTop;

	public BlockContainer(LayoutInfo info) {
		super(info);
	}

	public BlockContainer(LayoutInfo info, int offset, int contentLength) {
		this(info);
		mOffset = offset;
		mContentLength = contentLength;
	}

	public void setIsParaHead(boolean isParaHead) {
		mIsParaHead = isParaHead;
	}

	public boolean isParaHead() {
		return mIsParaHead;
	}

	public void setIsParaEnd(boolean isParaEnd) {
		mIsParaEnd = isParaEnd;
	}

	public boolean isParaEnd() {
		return mIsParaEnd;
	}

	/**
	 * The next content starts a paragraph.
	 */
	public void resetParaParams() {
		mIsParaHead = true;
		mIsParaEnd = false;
	}

	public boolean isEndWithBlock() {
		return mEndWithBlock;
	}

	float getContentLeft() {
		return mLayoutInfo.getPosX() + mLayoutInfo.getMarginLeft() + mLayoutInfo.getBorderLeft();
	}

	/**
	 * Starts a child block below what the page holds. A block that begins before the page start
	 * goes on without its top margin and without a paragraph head.
	 */
	public void addBlock(BlockContainer block, LayoutInfo info, int realOffset) {
		MebPageEntry page = info.getPageEntry();
		LayoutableNode owner = info.getOwner();
		// The block continues from an earlier page when the real offset lies past its owner's
		// offset, or past its own offset when there is no owner. For example, owner at 100 and
		// real offset 140 means continued.
		boolean continued = realOffset > (owner != null ? owner.getOffset() : block.mOffset);
		block.mLayoutInfo = info;
		block.mIsParaHead = !continued;
		info.setPosX(getContentLeft());
		info.setPosY(page.mCursorY);
		// The child's width is this block's content width less its own side margins and borders,
		// never below 0. For example, 300 - 10 - 10 - 1 - 1 gives 278.
		info.setContentWidth(Math.max(0, mLayoutInfo.getContentWidth() - info.getMarginLeft()
				- info.getMarginRight() - info.getBorderLeft() - info.getBorderRight()));
		if (continued) {
			info.setMarginTop(0);
		}
		// mContentTop is taken after the top margin and border, so the content height in
		// layoutStage1 leaves them out.
		page.mCursorY += info.getMarginTop() + info.getBorderTop();
		block.mContentTop = page.mCursorY;
		mChildrenNodes.add(block);
		// Cleared so the unit nodes are picked up again with the new child.
		mUnitNodes = null;
		mEndWithBlock = true;
	}

	public void addExtraBlock(ExtraBlockContainer block, LayoutInfo info, int realOffset) {
		addBlock(block, info, realOffset);
		mExtraBlockContainer = block;
	}

	/**
	 * Ends the line being filled and the anonymous block, so what follows starts below them.
	 */
	public void endLastBlock(MebPageEntry entry, boolean endLine, boolean endExtra) {
		// The pending line goes into this block before the anonymous block is finished below it.
		// The field is cleared first, so a later call does not finish the anonymous block again.
		closeLine(entry);
		if (mExtraBlockContainer != null) {
			ExtraBlockContainer extra = mExtraBlockContainer;
			mExtraBlockContainer = null;
			extra.layoutStage1(entry, extra.getLayoutInfo(), LayoutStage.STAGE1,
					extra.getLayoutContext());
		}
	}

	public LineEntry getCurrentLine() {
		return mCurrentLine;
	}

	/**
	 * Opens a new line to fill, indented from the content left by the given amount.
	 */
	public LineEntry openLine(MebPageEntry entry, float indent, int offset) {
		LayoutInfo lineInfo = new LayoutInfoImpl(entry);
		lineInfo.setPosX(indent);
		// With content width 300 and indent 24, the line is 276 wide.
		lineInfo.setContentWidth(Math.max(0, mLayoutInfo.getContentWidth() - indent));
		lineInfo.setBlockContainer(this);
		mCurrentLine = new LineEntry(lineInfo, offset);
		// Opening a line uses up the paragraph head.
		mIsParaHead = false;
		return mCurrentLine;
	}

	public void closeLine(MebPageEntry entry) {
		if (mCurrentLine != null) {
			lineBreaking(entry, mLayoutInfo, mLayoutContext, null, mCurrentLine,
					mCurrentLine.getLayoutInfo(), true);
		}
	}

	/**
	 * Takes a filled line: measures it and puts it below what the page holds, or, when it does not
	 * fit, ends the page without it. The first line of a page always goes on; an image taller than
	 * the page is scaled to it.
	 */
	public void lineBreaking(MebPageEntry entry, LayoutInfo blockInfo, LayoutContext context,
			LayoutableNode source, LineEntry line, LayoutInfo lineInfo, boolean isLastNode) {
		// The current line is given up even when it is then dropped below, so it is never offered
		// twice.
		if (line == mCurrentLine) {
			mCurrentLine = null;
		}
		// Empty lines, and lines that come after the page is full, are dropped.
		if (!line.hasChildrenNode() || entry.isPageLayoutOver()) {
			return;
		}
		if (lineInfo.getBlockContainer() == null) {
			lineInfo.setBlockContainer(this);
		}
		if (lineInfo.getContentWidth() <= 0) {
			lineInfo.setContentWidth(mLayoutInfo.getContentWidth());
		}
		line.layoutStage1(entry, lineInfo, LayoutStage.STAGE1, context);
		float pageHeight = entry.getLayoutInfo().getLayoutHeight();
		// Scaling comes before the fit check, so an oversized line can still go on as a page's
		// first line.
		if (lineInfo.getHeight() > pageHeight) {
			line.modifyScale(0, pageHeight, false);
		}
		if (entry.mLineCount > 0 && entry.mCursorY + lineInfo.getHeight() > pageHeight) {
			entry.setPageLayoutOver(true);
			return;
		}
		// Lines are built from x 0, so here they move to the content left and the cursor.
		line.moveRelative(entry, getContentLeft(), entry.mCursorY, 0, 0, false, false);
		entry.mCursorY += lineInfo.getHeight();
		entry.mLineCount++;
		mChildrenNodes.add(line);
		mUnitNodes = null;
		mEndWithBlock = false;
		mHasLines = true;
	}

	/**
	 * Closes the block: its height is what it holds, and its bottom margin (and the paragraph
	 * space, for a block of lines) goes below it.
	 */
	@Override
	public void layoutStage1(MebPageEntry entry, LayoutInfo layoutInfo, LayoutStage stage,
			LayoutContext layoutContext) {
		// Closing happens once; later calls change nothing.
		if (mFinished) {
			return;
		}
		mFinished = true;
		endLastBlock(entry, true, true);
		// For example, content starting at 100 with the cursor now at 340 gives a content height
		// of 240.
		layoutInfo.setContentHeight(Math.max(0, entry.mCursorY - mContentTop));
		entry.mCursorY += layoutInfo.getMarginBottom() + layoutInfo.getBorderBottom();
		if (mHasLines && HtmlViewer.getIntance() != null) {
			entry.mCursorY += HtmlViewer.getIntance().getParagraphSpace();
		}
		layoutInfo.setLayoutStage(stage);
	}

	/**
	 * Whether the last line of this block, or of a block inside it, ends at the offset.
	 */
	boolean isBlockEndAt(int offset) {
		// Nested blocks are searched first, last to first. After that, only this block's own last
		// line decides.
		for (int i = mChildrenNodes.size() - 1; i >= 0; i--) {
			Object child = mChildrenNodes.get(i);
			if (child instanceof BlockContainer && ((BlockContainer) child).isBlockEndAt(offset)) {
				return true;
			}
		}
		for (int i = mChildrenNodes.size() - 1; i >= 0; i--) {
			Object child = mChildrenNodes.get(i);
			if (child instanceof LineEntry) {
				return ((LineEntry) child).caculateEndIndex() == offset;
			}
		}
		return false;
	}
}
