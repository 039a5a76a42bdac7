package com.neusoft.html.layout;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.layout.nodes.MebPageEntry;

import java.util.List;

/**
 * The contract of every node that is laid out: its offsets in the layout and in the MEB data,
 * the two layout stages, the parent/child handshake, moving and cutting at the page bounds, and
 * hit testing.
 */
public interface LayoutableNode {

	/**
	 * May be null; text and video nodes return null.
	 */
	public List getChildrenToLayout();

	public List getChildrenToDraw();

	public LayoutContext applyStyleAttributes(LayoutContext parentContext);

	public LayoutContext getLayoutContext();

	public LayoutableNode getParentLayoutNode();

	/**
	 * Returns false when the node adds nothing to the page, so nothing is laid out for it.
	 */
	public boolean setLayoutInformation(MebPageEntry entry, LayoutInfo layoutInfo,
			LayoutContext layoutContext);

	public void setChildLayoutInformation(MebPageEntry entry, LayoutInfo parentInfo,
			LayoutContext layoutContext, LayoutableNode child, LayoutInfo childInfo,
			boolean isFirstChild);

	public void updateFromLayoutedChild(MebPageEntry entry, LayoutInfo layoutInfo,
			LayoutContext layoutContext, LayoutableNode child, LayoutInfo childLayoutInfo);

	public void layoutStage1(MebPageEntry entry, LayoutInfo layoutInfo,
			LayoutStage layoutStage, LayoutContext layoutContext);

	public void layoutStage2(MebPageEntry entry, LayoutInfo layoutInfo,
			LayoutContext layoutContext);

	/**
	 * False for text nodes; true by default for layout entries.
	 */
	public boolean isBlockLayoutNode();

	public int getContentLength();

	public void clear();

	public void setOffset(int offset);

	public int getOffset();

	public LayoutInfo getLayoutInfo();

	/**
	 * May return null; AbsCustomizeEntry always does.
	 */
	public RemoveResult moveRelative(MebPageEntry entry, float posX, float posY,
			float minPosY, float maxPosY, boolean needCheck, boolean findVideo);

	/**
	 * May return null; AbsCustomizeEntry skips null lists when collecting.
	 */
	public List pickUpUnitNodes();

	public float caculateBottomElasticSpace();

	public int getNodeMebLength();

	public int getNodeMebOffset();

	public boolean hit(int x, int y);

	/**
	 * Sets this node's layout and MEB offsets from the bases and returns its layout length. The
	 * MEB length can differ, as for text that is out of data.
	 */
	public int caculateNodeLenght(int baseOffset, int baseMebOffset, boolean reCaculate);
}
