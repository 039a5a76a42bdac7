/*
 * Shared behaviour for layout entries that own child nodes. One list serves both layout and
 * drawing, and most LayoutableNode steps do nothing here, leaving them to subclasses. Moving,
 * clearing and collecting unit nodes walk the children recursively, and getText joins the text of
 * the collected units. The unit list is cached on first use and reset only by clear, so children
 * added after pickUpUnitNodes has run are missing from it and from getText until clear is called.
 */
package com.neusoft.html.layout.nodes;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.RemoveResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the entries the layout builds (pages, blocks, lines and the items on them): a layout
 * info, an ordered list of children and the unit nodes collected from them.
 */
public abstract class AbsCustomizeEntry implements CustomizeNode {
	/**
	 * Elements must be LayoutableNode instances, because clear, moveRelative and pickUpUnitNodes
	 * cast them.
	 */
	protected List mChildrenNodes;
	protected int mOffset;
	protected int mContentLength;
	protected LayoutInfo mLayoutInfo;
	/**
	 * Cache for pickUpUnitNodes; null means it has not been built yet.
	 */
	protected List mUnitNodes;
	protected LayoutContext mLayoutContext;

	public AbsCustomizeEntry(LayoutInfo layoutInfo) {
		mLayoutInfo = layoutInfo;
		mChildrenNodes = new ArrayList();
	}

	@Override
	public List getChildrenToLayout() {
		return mChildrenNodes;
	}

	@Override
	public List getChildrenToDraw() {
		return mChildrenNodes;
	}

	@Override
	public LayoutContext applyStyleAttributes(LayoutContext parentContext) {
		mLayoutContext = parentContext;
		return mLayoutContext;
	}

	@Override
	public LayoutContext getLayoutContext() {
		return mLayoutContext;
	}

	/**
	 * An entry reports no parent layout node.
	 */
	@Override
	public LayoutableNode getParentLayoutNode() {
		return null;
	}

	@Override
	public boolean setLayoutInformation(MebPageEntry entry, LayoutInfo layoutInfo,
			LayoutContext layoutContext) {
		// Returns true every time, so an entry is always laid out.
		return true;
	}

	@Override
	public void setChildLayoutInformation(MebPageEntry entry, LayoutInfo parentInfo,
			LayoutContext layoutContext, LayoutableNode child, LayoutInfo childInfo,
			boolean isFirstChild) {
	}

	@Override
	public void updateFromLayoutedChild(MebPageEntry entry, LayoutInfo layoutInfo,
			LayoutContext layoutContext, LayoutableNode child, LayoutInfo childLayoutInfo) {
	}

	@Override
	public void layoutStage1(MebPageEntry entry, LayoutInfo layoutInfo, LayoutStage layoutStage,
			LayoutContext layoutContext) {
	}

	@Override
	public void layoutStage2(MebPageEntry entry, LayoutInfo layoutInfo,
			LayoutContext layoutContext) {
	}

	@Override
	public boolean isBlockLayoutNode() {
		return true;
	}

	@Override
	public int getContentLength() {
		return mContentLength;
	}

	public void setContentLength(int contentLength) {
		mContentLength = contentLength;
	}

	/**
	 * Clears the children, then forgets them.
	 */
	@Override
	public void clear() {
		if (mChildrenNodes != null) {
			for (Object child : mChildrenNodes) {
				((LayoutableNode) child).clear();
			}
			mChildrenNodes.clear();
		}
		mUnitNodes = null;
	}

	@Override
	public void setOffset(int offset) {
		mOffset = offset;
	}

	@Override
	public int getOffset() {
		return mOffset;
	}

	@Override
	public LayoutInfo getLayoutInfo() {
		return mLayoutInfo;
	}

	/**
	 * Moves this entry and its children by the given distance.
	 */
	@Override
	public RemoveResult moveRelative(MebPageEntry entry, float posX, float posY, float minPosY,
			float maxPosY, boolean needCheck, boolean findVideo) {
		// The entry's own box moves first, then each child moves by the same distance; the bounds
		// and flags are only passed on to the children.
		if (mLayoutInfo != null) {
			mLayoutInfo.moveRelative(posX, posY);
		}
		for (Object child : mChildrenNodes) {
			((LayoutableNode) child).moveRelative(entry, posX, posY, minPosY, maxPosY, needCheck,
					findVideo);
		}
		// The children's results are not collected, so the caller gets null from an entry.
		return null;
	}

	/**
	 * The unit nodes of all children, in order; built once.
	 */
	@Override
	public List pickUpUnitNodes() {
		if (mUnitNodes == null) {
			mUnitNodes = new ArrayList();
			for (Object child : mChildrenNodes) {
				List units = ((LayoutableNode) child).pickUpUnitNodes();
				if (units != null) {
					mUnitNodes.addAll(units);
				}
			}
		}
		return mUnitNodes;
	}

	@Override
	public float caculateBottomElasticSpace() {
		return 0;
	}

	/**
	 * The MEB length and offset are the layout length and offset here, so an entry counts the same
	 * in both.
	 */
	@Override
	public int getNodeMebLength() {
		return mContentLength;
	}

	@Override
	public int getNodeMebOffset() {
		return mOffset;
	}

	@Override
	public boolean hit(int x, int y) {
		// An entry without layout info is never hit.
		return mLayoutInfo != null && mLayoutInfo.hit(x, y, 0);
	}

	@Override
	public int caculateNodeLenght(int baseOffset, int baseMebOffset, boolean reCaculate) {
		// Ignores its arguments and returns the stored length; here only setContentLength changes
		// that length.
		return mContentLength;
	}

	/**
	 * The text of the unit nodes, in order.
	 */
	@Override
	public String getText() {
		StringBuilder text = new StringBuilder();
		for (Object unit : pickUpUnitNodes()) {
			// Skipping itself keeps getText from calling itself again if the entry appears among
			// its own units.
			if (unit != this) {
				text.append(((CustomizeNode) unit).getText());
			}
		}
		return text.toString();
	}
}
