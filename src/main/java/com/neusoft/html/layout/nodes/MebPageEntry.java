package com.neusoft.html.layout.nodes;

import com.neusoft.font.paint.FontPainter;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.widget.CNImage;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * One laid-out page: the root block, laid out from a chapter offset onwards. It keeps one layout
 * info per node and one paint per layout context while the page is built, and afterwards its
 * lines, unit nodes, characters and images, with the chapter range it covers.
 */
public class MebPageEntry extends BlockContainer implements EventCallback {
	protected List mCharacters;

	/** Page position below what the page holds so far. */
	float mCursorY;
	int mLineCount;

	private boolean mPageLayoutOver;
	private boolean mLayoutOrder = true;
	private int mDataOffset;
	private int mOffsetInChapter;
	private String mChapterId;
	private final Map<LayoutableNode, LayoutInfo> mLayoutInfos = new IdentityHashMap<LayoutableNode, LayoutInfo>();
	private final Map<LayoutContext, FontPainter> mPaints = new IdentityHashMap<LayoutContext, FontPainter>();
	private final List<String> mImages = new ArrayList<String>();

	public MebPageEntry(LayoutInfo info, LayoutContext context) {
		super(info);
		mLayoutContext = context;
		info.setPageEntry(this);
	}

	/**
	 * The page starts at offsetInChapter; dataOffset is the layout offset of the chapter start, so
	 * the page's data offsets count from it.
	 */
	public void setOffsetInChapter(int dataOffset, int offsetInChapter) {
		mDataOffset = dataOffset;
		mOffsetInChapter = offsetInChapter;
		mOffset = offsetInChapter;
	}

	public int getOffsetInChapter() {
		return mOffsetInChapter;
	}

	/**
	 * True: the page is laid out forwards from its chapter offset.
	 */
	public boolean getLayoutOrder() {
		return mLayoutOrder;
	}

	/**
	 * The node's layout info on this page, the same one on every call.
	 */
	public LayoutInfo getLayoutInfo(LayoutableNode node) {
		LayoutInfo info = mLayoutInfos.get(node);
		if (info == null) {
			info = new LayoutInfoImpl(this, node);
			mLayoutInfos.put(node, info);
		}
		return info;
	}

	public boolean isPageLayoutOver() {
		return mPageLayoutOver;
	}

	public void setPageLayoutOver(boolean over) {
		mPageLayoutOver = over;
	}

	public FontPainter getPaint(LayoutContext context) {
		return mPaints.get(context);
	}

	public void setPaint(LayoutContext context, FontPainter paint) {
		mPaints.put(context, paint);
	}

	public Map<LayoutContext, FontPainter> getPaints() {
		return mPaints;
	}

	public void addImage(String path) {
		mImages.add(path);
	}

	public List<String> getImages() {
		return mImages;
	}

	public int getStartInData() {
		return getOffset() - mDataOffset;
	}

	public int getEndInData() {
		return getOffset() + getContentLength() - mDataOffset;
	}

	public void setChapterId(String chapterId) {
		mChapterId = chapterId;
	}

	public String getChapterId() {
		return mChapterId;
	}

	/**
	 * Places the items of every line, then sets the page range: from its chapter offset to the
	 * end of its last unit node.
	 */
	@Override
	public void layoutStage2(MebPageEntry entry, LayoutInfo info, LayoutContext context) {
		for (LineEntry line : getLines()) {
			line.layoutStage2(this, line.getLayoutInfo(), context);
		}
		mUnitNodes = null;
		List units = pickUpUnitNodes();
		int end = mOffsetInChapter;
		if (!units.isEmpty()) {
			LayoutableNode last = (LayoutableNode) units.get(units.size() - 1);
			end = Math.max(end, last.getOffset() + last.getContentLength());
		}
		setOffset(mOffsetInChapter);
		setContentLength(end - mOffsetInChapter);
		info.setLayoutStage(LayoutStage.STAGE2);
	}

	/**
	 * The lines of the page, top to bottom.
	 */
	public List<LineEntry> getLines() {
		List<LineEntry> lines = new ArrayList<LineEntry>();
		collectLines(this, lines);
		return lines;
	}

	private static void collectLines(AbsCustomizeEntry entry, List<LineEntry> lines) {
		for (Object child : entry.mChildrenNodes) {
			if (child instanceof LineEntry) {
				lines.add((LineEntry) child);
			} else if (child instanceof BlockContainer) {
				collectLines((BlockContainer) child, lines);
			}
		}
	}

	public String getPlainText() {
		return getText();
	}

	/**
	 * The characters of the page, in order.
	 */
	public List getSequenceCharacters() {
		if (mCharacters == null) {
			mCharacters = new ArrayList<Character>();
			for (Object unit : pickUpUnitNodes()) {
				if (unit instanceof Character) {
					mCharacters.add(unit);
				}
			}
		}
		return mCharacters;
	}

	/**
	 * Whether a block's last line on this page ends at the offset.
	 */
	public boolean isBlockEnd(int offset) {
		return isBlockEndAt(offset);
	}

	@Override
	public void clear() {
		super.clear();
		mLayoutInfos.clear();
		mPaints.clear();
		mImages.clear();
		mCharacters = null;
	}

	@Override
	public void showZoomedImage(CNImage image, String path, Rectangle rect) {
	}
}
