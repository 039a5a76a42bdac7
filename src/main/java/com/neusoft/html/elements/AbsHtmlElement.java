/*
 * Base layout behaviour for parsed HTML elements. Each style value is read from an attribute of
 * the same name, or else from the inline style map parsed at construction, and createStyleContext
 * turns these values into a layout context layered on the parent's. caculateNodeLenght must run
 * first, giving each node its offset and length from its children, because setLayoutInformation
 * skips or places blocks by those numbers. The static layoutNode then walks the tree depth first:
 * apply style, set layout information (which opens a BlockContainer for block nodes), lay out the
 * children, then run layoutStage1.
 */
package com.neusoft.html.elements;

import com.neusoft.html.Resource;
import com.neusoft.html.context.Constant;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.context.StyleAttributeLayoutContext;
import com.neusoft.html.elements.support.ElementListSupport;
import com.neusoft.html.elements.support.attributes.AttributeHelper;
import com.neusoft.html.elements.support.attributes.Margin;
import com.neusoft.html.elements.support.border.MultiBorder;
import com.neusoft.html.elements.support.font.CommonFloatAttribute;
import com.neusoft.html.elements.support.font.FontAttribute;
import com.neusoft.html.elements.support.font.FontFamily;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.RemoveResult;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.ExtraBlockContainer;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.nodes.Element;
import com.neusoft.html.parser.tree.Tag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 对Tag进行展现的AbsHtmlElement
 */
public class AbsHtmlElement extends Element implements LayoutableNode {

	/**
	 * Set by applyStyleAttributes to either the parent context or a new child of it, and reset to
	 * null by clear.
	 */
	protected LayoutContext mLayoutContext;
	/**
	 * Maps style property names to values; parsed once from the style attribute, and the
	 * attribute-first getters fall back to it.
	 */
	protected HashMap mStyleMap;
	/**
	 * Offset and length in chapter units, both recomputed by caculateNodeLenght from the children.
	 */
	protected int mContentLength = 0;
	protected int mOffset = 0;
	/**
	 * Meb counterparts of the offset and length, set together with them in caculateNodeLenght.
	 */
	protected int mMebContentLength = 0;
	protected int mMebOffset;
	/**
	 * Defaults to the element itself until setTag replaces it.
	 */
	protected Object mObjectTag = this;

	public AbsHtmlElement(Tag tag, String baseUri) {
		super(tag, baseUri);
		// Runs after the superclass constructor has stored the attributes, since parseStyle reads
		// the style attribute.
		parseStyle();
	}

	public AbsHtmlElement(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
		parseStyle();
	}

	@Override
	public List getChildrenToLayout() {
		// Layout and drawing walk the same child list.
		return ElementListSupport.collectLayoutableChildren(this);
	}

	@Override
	public List getChildrenToDraw() {
		return ElementListSupport.collectLayoutableChildren(this);
	}

	@Override
	public LayoutContext applyStyleAttributes(LayoutContext parentContext) {
		mLayoutContext = createStyleContext(parentContext);

		return mLayoutContext;
	}

	@Override
	public LayoutContext getLayoutContext() {
		return mLayoutContext;
	}

	public void lineBreaking(MebPageEntry entry, LayoutInfo parentLayoutInfo,
			LayoutContext context, LayoutableNode parent,
			LineEntry lineEntry, LayoutInfo layoutInfo, boolean isFirstChild) {

	}

	@Override
	public LayoutableNode getParentLayoutNode() {
		return null;
	}

	@Override
	public boolean setLayoutInformation(MebPageEntry entry,
			LayoutInfo layoutInfo, LayoutContext layoutContext) {
		// Copies the page size from the context into the layout info; with only the root defaults
		// this is 480 by 854.
		layoutInfo.setLayoutWidth((Float) layoutContext.getParameter(
				Parameter.LAYOUT_WIDTH).getValue());
		layoutInfo.setLayoutHeight((Float) layoutContext.getParameter(
				Parameter.LAYOUT_HEIGHT).getValue());
		BlockContainer blockContainer = layoutInfo.getBlockContainer();

		if (isBlockLayoutNode()) {

			// 没有blockcontainer时使用页面本身
			if (blockContainer == null) {
				blockContainer = entry;
			}
			// Any block still open in the enclosing container is closed before this block is added
			// after it.
			blockContainer.endLastBlock(entry, true, true);

			// 重置
			blockContainer.resetParaParams();

			int realOffset = this.mOffset;
			// In ordered layout, a node that ends at or before the page's chapter offset is
			// skipped, and one that straddles it starts at that offset: mOffset 100, length 50 and
			// page offset 150 give 150 <= 150 and false, while page offset 120 gives realOffset
			// 120.
			if (entry.getLayoutOrder()) {
				if (this.mOffset + mContentLength <= entry.getOffsetInChapter())
					return false;
				realOffset = Math.max(this.mOffset, entry.getOffsetInChapter());

			}

			// contentlength为0时不进行布局
			if (mContentLength == 0) {
				return false;
			}

			// 为当前节点创建新的blockcontainer，并原有blockcontainer添加新的block
			applyBoxStyle(entry, layoutInfo, layoutContext);
			LayoutInfo blockLayoutInfo = layoutInfo.clone();
			BlockContainer newBlockContainer = new BlockContainer(
					blockLayoutInfo, this.mOffset, mContentLength);
			newBlockContainer.applyStyleAttributes(layoutContext);
			// This node's info now points at the new container, which its children fill, while the
			// block's own info points back at the enclosing container that holds it.
			layoutInfo.setBlockContainer(newBlockContainer);

			blockLayoutInfo.setBlockContainer(blockContainer);

			blockContainer.addBlock(newBlockContainer, blockLayoutInfo,
					realOffset);
		} else {
			// An inline node with no container yet writes straight into the page entry.
			if (blockContainer == null) {
				layoutInfo.setBlockContainer(entry);
			}
		}
		return true;
	}

	@Override
	public void setChildLayoutInformation(MebPageEntry entry,
			LayoutInfo parentInfo, LayoutContext layoutContext,
			LayoutableNode child, LayoutInfo childInfo, boolean isFirstChild) {
		// An inline child reuses an open extra container if there is one; if the container's last
		// item is a block, a new ExtraBlockContainer is opened so the inline run after that block
		// sits in its own box; otherwise the child shares the parent's container.
		if (!child.isBlockLayoutNode()) {
			BlockContainer blockContainer = parentInfo.getBlockContainer();
			if (blockContainer.mExtraBlockContainer != null) {
				childInfo.setBlockContainer(blockContainer.mExtraBlockContainer);
			} else if (blockContainer.isEndWithBlock()) {
				blockContainer.endLastBlock(entry, true, true);

				// 重置
				blockContainer.resetParaParams();

				int realOffset = child.getOffset();
				if (entry.getLayoutOrder()) {
					realOffset = Math.max(child.getOffset(),
							entry.getOffsetInChapter());
				}

				// 为非block类型child创建额外的blockcontainer
				LayoutInfo extraLayoutInfo = new LayoutInfoImpl(entry);
				// The extra container starts at the child's own offset, while realOffset, possibly
				// raised to the page's chapter offset, places it inside the parent.
				ExtraBlockContainer extraBlockContainer = new ExtraBlockContainer(
						extraLayoutInfo, child.getOffset());
				extraBlockContainer.applyStyleAttributes(layoutContext);
				childInfo.setBlockContainer(extraBlockContainer);

				extraLayoutInfo.setBlockContainer(blockContainer);

				blockContainer.addExtraBlock(extraBlockContainer,
						extraLayoutInfo, realOffset);
			} else
				childInfo.setBlockContainer(parentInfo.getBlockContainer());
		} else {
			// Block children get the parent's container, and their own setLayoutInformation opens
			// a nested one.
			childInfo.setBlockContainer(parentInfo.getBlockContainer());
		}
	}

	@Override
	public void updateFromLayoutedChild(MebPageEntry entry,
			LayoutInfo layoutInfo, LayoutContext layoutContext,
			LayoutableNode child, LayoutInfo childLayoutInfo) {
	}

	@Override
	public void layoutStage1(MebPageEntry entry, LayoutInfo parentLayoutInfo,
			LayoutStage layoutStage, LayoutContext layoutContext) {
		// layoutNode passes the node's own info here, whose container setLayoutInformation
		// replaced with the one this block opened; that container is closed, laid out, and its
		// content width and height are copied back.
		if (isBlockLayoutNode()) {
			BlockContainer blockContainer = parentLayoutInfo
					.getBlockContainer();
			blockContainer.endLastBlock(entry, true, true);
			LayoutInfo layoutInfo = blockContainer.getLayoutInfo();
			blockContainer.layoutStage1(entry, layoutInfo,
					LayoutStage.STAGE1, layoutContext);
			parentLayoutInfo
					.setContentWidth(layoutInfo.getContentWidth());
			parentLayoutInfo.setContentHeight(layoutInfo.getHeight());
		}
	}

	@Override
	public void layoutStage2(MebPageEntry entry, LayoutInfo layoutInfo,
			LayoutContext layoutContext) {

	}

	@Override
	public boolean isBlockLayoutNode() {
		return super.isBlock();
	}

	public void setContentLength(int len) {
		mContentLength = len;
	}

	@Override
	public int getContentLength() {
		return mContentLength;
	}

	public String getBackground() {
		// Reads the same key as getFontBackgroundColor, but consults the style map only when a
		// style attribute exists, while getFontBackgroundColor always falls back to the map.
		String value = attr(Constant.BACKGROUND_COLOR);
		if (value == null && attr(Constant.ATTR_STYLE) != null) {
			value = (String) mStyleMap.get(Constant.BACKGROUND_COLOR);
		}
		return value;
	}

	public String getUnderLine() {
		String value = attr(Constant.UNDERLINE);
		if (value == null && attr(Constant.ATTR_STYLE) != null) {
			value = (String) mStyleMap.get(Constant.UNDERLINE);
		}
		return value;
	}

	public String getFontSize() {
		String value = attr(Constant.FONT_SIZE);
		if (value == null && attr(Constant.ATTR_STYLE) != null) {
			value = (String) mStyleMap.get(Constant.FONT_SIZE);
		}
		return value;
	}

	public String getFontColor() {
		String value = attr(Constant.FONT_COLOR);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.FONT_COLOR);
		}
		return value;
	}

	public String getFontBackgroundColor() {
		String value = attr(Constant.BACKGROUND_COLOR);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.BACKGROUND_COLOR);
		}
		return value;
	}

	/**
	 * 样式转换
	 */
	protected void parseStyle() {
		// Only the first call parses; later calls keep the existing map.
		if (mStyleMap == null) {
			String style = attr(Constant.ATTR_STYLE);
			mStyleMap = AttributeHelper.parseStyle(style);
		}
	}

	protected String getFontStyle() {
		String value = attr(Constant.FONT_STYLE);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.FONT_STYLE);
		}
		return value;
	}

	protected String getFontWeight() {
		String value = attr(Constant.FONT_WEIGHT);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.FONT_WEIGHT);
		}
		return value;
	}

	protected String getFontFamily() {
		String value = attr(Constant.FONT_FAMILY);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.FONT_FAMILY);
		}
		// A name with a custom mapping is replaced by the mapped name with its spaces removed and
		// lowercased, e.g. a mapping to "Times New Roman" yields "timesnewroman"; unmapped names
		// pass through unchanged.
		if (value != null) {
			String customFont = Resource.getCustomFont(value);
			if (customFont != null) {
				value = customFont.replaceAll(" ", "").toLowerCase();
			}
		}
		return value;
	}

	protected String getTextDecoration() {
		String value = attr(Constant.UNDERLINE);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.UNDERLINE);
		}
		return value;
	}

	protected String getTextIndent() {
		String value = attr(Constant.TEXT_INDENT);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.TEXT_INDENT);
		}
		return value;
	}

	protected String getLineHeight() {
		String value = attr(Constant.LINE_HEIGHT);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.LINE_HEIGHT);
		}
		return value;
	}

	protected String getTextAlign() {
		String value = attr(Constant.TEXT_ALIGN);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.TEXT_ALIGN);
		}
		return value;
	};

	protected String getMargin() {
		String value = attr(Constant.MARGIN);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.MARGIN);
		}
		return value;
	};

	protected String getBorderBottom() {
		String value = attr(Constant.BORDER_BOTTOM);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.BORDER_BOTTOM);
		}
		return value;
	};

	protected String getBorderTop() {
		String value = attr(Constant.BORDER_TOP);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.BORDER_TOP);
		}
		return value;
	};

	protected String getBorderLeft() {
		String value = attr(Constant.BORDER_LEFT);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.BORDER_LEFT);
		}
		return value;
	};

	protected String getBorderRight() {
		String value = attr(Constant.BORDER_RIGHT);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.BORDER_RIGHT);
		}
		return value;
	}

	protected String getBorder() {
		String value = attr(Constant.BORDER);
		if (value == null) {
			value = (String) mStyleMap.get(Constant.BORDER);
		}
		return value;
	};

	protected MultiBorder processBorder(MebPageEntry mebPage,
			LayoutInfo layoutInfo, LayoutContext layoutContext) {

		// Border lengths resolve against the base font size alone, not scaled by the element's
		// relative size as margins are in applyBoxStyle.
		float size = (Float) layoutContext.getParameter(
				Parameter.BASE_FONT_SIZE).getValue();
		return AttributeHelper.parseBorder(getBorder(), getBorderLeft(),
				getBorderTop(), getBorderRight(), getBorderBottom(), size);
	}

	protected String getClassName() {
		return attr(Constant.ATTR_CLASS);
	}

	@Override
	public void clear() {
		// With the style map gone, createStyleContext returns the parent context if it runs again,
		// since it checks for null first.
		super.clear();
		if (mStyleMap != null) {
			mStyleMap.clear();
			mStyleMap = null;
		}

		mLayoutContext = null;
	}

	public void setTag(Object tag) {
		mObjectTag = tag;
	}

	public Object getTag() {
		return mObjectTag;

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
		return null;
	}

	public void setLayoutInfo(LayoutInfo layoutInfo) {
	}

	/**
	 * get next node which is the first node having end position bigger than the
	 * append position
	 */
	public LayoutableNode getNextNode(int mebIndex) {
		// Searches children by position, returning the first whose end (offset plus length) lies
		// past mebIndex: for children covering [0,10) and [10,25), index 10 returns the second,
		// since 0 + 10 is not greater than 10. Returns null when no child qualifies or there are
		// no children.
		Iterator iter = null;
		List childrenToLayout = getChildrenToLayout();
		if (childrenToLayout != null) {
			iter = childrenToLayout.iterator();
		}
		LayoutableNode node = null;
		if (iter != null) {
			for (; iter.hasNext();) {
				node = (LayoutableNode) iter.next();
				if (node.getOffset() + node.getContentLength() > mebIndex) {
					return node;
				}
			}
		}
		return null;
	}

	public static LayoutInfo layoutNode(MebPageEntry entry, LayoutableNode node,
			LayoutStage layoutStage, LayoutContext parentContext) {
		// The layout info comes from the page entry for this node, and the context must be built
		// before setLayoutInformation reads sizes from it.
		LayoutInfo layoutInfo = entry.getLayoutInfo(node);

		LayoutContext layoutContext = node.applyStyleAttributes(parentContext);

		// A node that adds nothing to the page is not laid out, nor are its children.
		if (!node.setLayoutInformation(entry, layoutInfo, layoutContext)) {
			return layoutInfo;
		}

		List children = node.getChildrenToLayout();
		Iterator iter = null;
		// Starts at STAGE2 and becomes STAGE1 for good once any child reports STAGE1; children are
		// always laid out with STAGE1 requested.
		LayoutStage curLayoutStage = LayoutStage.STAGE2;
		if (children != null) {
			iter = children.iterator();
		}

		if (iter != null) {
			// Stops as soon as the page reports that its layout is over, leaving later children
			// unvisited in this call.
			for (; iter.hasNext() && !entry.isPageLayoutOver();) {
				LayoutableNode child = (LayoutableNode) iter.next();
				// Each child gets its container before its own layout, with isFirstChild always
				// false here.
				node.setChildLayoutInformation(entry, layoutInfo, layoutContext,
						child, entry.getLayoutInfo(child),
						false);
				LayoutInfo childLayoutInfo = layoutNode(entry, child,
						LayoutStage.STAGE1, layoutContext);
				curLayoutStage = LayoutStage.STAGE1.equals(childLayoutInfo
						.getLayoutStage()) ? LayoutStage.STAGE1
						: curLayoutStage;
				// 把子节点的布局信息更新到父亲节点中
				node.updateFromLayoutedChild(entry, layoutInfo, layoutContext,
						child, childLayoutInfo);
			}
		}
		node.layoutStage1(entry, layoutInfo, curLayoutStage, layoutContext);

		return layoutInfo;
	}

	@Override
	public RemoveResult moveRelative(MebPageEntry mebPage, float left,
			float top, float width, float height, boolean remove,
			boolean isBottom) {
		return null;
	}

	@Override
	public List pickUpUnitNodes() {
		return null;
	}

	@Override
	public float caculateBottomElasticSpace() {
		return 0;
	}

	@Override
	public int getNodeMebLength() {
		return mMebContentLength;
	}

	@Override
	public int getNodeMebOffset() {
		return mMebOffset;
	}

	@Override
	public boolean hit(int x, int y) {
		return false;
	}

	@Override
	public int caculateNodeLenght(int baseOffset, int baseMebOffset,
			boolean reCaculate) {
		// Children are placed end to end, each at baseOffset plus the lengths before it: with
		// baseOffset 100 and children of length 3 and 5, they start at 100 and 103, and this node
		// gets length 8. Meb offsets accumulate the same way.
		Iterator iter = null;
		List children = getChildrenToLayout();
		if (children != null) {
			iter = children.iterator();
		}
		LayoutableNode node = null;
		int length = 0;
		int mebLength = 0;
		if (iter != null) {
			for (; iter.hasNext();) {
				node = (LayoutableNode) iter.next();
				length += node.caculateNodeLenght(baseOffset + length,
						baseMebOffset + mebLength, reCaculate);
				mebLength += node.getNodeMebLength();
			}
		}
		setOffset(baseOffset);
		setContentLength(length);
		mMebContentLength = mebLength;
		mMebOffset = baseMebOffset;
		return length;
	}

	/**
	 * The context of this element: the parent's, with the values its style attributes set.
	 */
	protected LayoutContext createStyleContext(LayoutContext parent) {
		// Without a style map the element shares its parent's context.
		if (mStyleMap == null) {
			return parent;
		}
		StyleAttributeLayoutContext context = new StyleAttributeLayoutContext(parent);
		FontAttribute relativeSize = parent.getParameter(Parameter.FONT_RELATIVE_SIZE);
		FontAttribute size = AttributeHelper.parseRelativeSize(getFontSize(), relativeSize);
		boolean changed = false;
		// A size factor from the style is multiplied into the inherited one, so parent 1.5 and
		// style factor 2 give 3.0. The identity test treats the parent's own object as no change.
		if (size != relativeSize) {
			changed = put(context, parent, new CommonFloatAttribute(Parameter.FONT_RELATIVE_SIZE,
					(Float) size.getValue() * (Float) relativeSize.getValue()));
		}
		changed |= put(context, parent, AttributeHelper.stringToColor(getFontColor(),
				parent.getParameter(Parameter.FONT_COLOR)));
		changed |= put(context, parent, AttributeHelper.parseFontWeight(getFontWeight(),
				parent.getParameter(Parameter.FONT_WEIGHT)));
		changed |= put(context, parent, AttributeHelper.parseFontStyle(getFontStyle(),
				parent.getParameter(Parameter.FONT_STYLE)));
		changed |= put(context, parent, AttributeHelper.parseUnderline(getTextDecoration(),
				parent.getParameter(Parameter.FONT_DECORATION)));
		changed |= put(context, parent, AttributeHelper.parseTextAlign(getTextAlign(),
				parent.getParameter(Parameter.TEXT_ALIGN)));
		changed |= put(context, parent, AttributeHelper.parseTextIndent(getTextIndent(),
				parent.getParameter(Parameter.TEXT_RELATIVE_INDENT)));
		// Line height is stored as parsed, not multiplied by the inherited factor as font size is.
		changed |= put(context, parent, AttributeHelper.parseRelativeSize(getLineHeight(),
				parent.getParameter(Parameter.LINE_RELATIVE_HEIGHT)));
		String family = getFontFamily();
		if (family != null) {
			changed |= put(context, parent, new FontFamily(family));
		}
		// If nothing differed, the empty child context is discarded and the parent returned, so
		// lookups don't pass through an extra level.
		return changed ? context : parent;
	}

	private static boolean put(LayoutContext context, LayoutContext parent, FontAttribute value) {
		// Compares by identity, so a new object equal to the parent's value still counts as a
		// change and is stored.
		if (value == null || value == parent.getParameter(value.getKey())) {
			return false;
		}
		context.setParameter(value.getKey(), value);
		return true;
	}

	/**
	 * Sets the margins and border widths of the style on the block's layout info, in pixels of
	 * this element's font size.
	 */
	protected void applyBoxStyle(MebPageEntry entry, LayoutInfo layoutInfo,
			LayoutContext layoutContext) {
		// For example, base size 24 and relative size 1.5 give 36, the size against which margin
		// values are resolved.
		float fontSize = (Float) layoutContext.getParameter(Parameter.BASE_FONT_SIZE).getValue()
				* (Float) layoutContext.getParameter(Parameter.FONT_RELATIVE_SIZE).getValue();
		Margin margin = AttributeHelper.parseMargin(getMargin(), fontSize);
		if (margin != null) {
			layoutInfo.setMargin(margin.left, margin.top, margin.right, margin.bottom);
		}
		MultiBorder border = processBorder(entry, layoutInfo, layoutContext);
		if (border != null) {
			// Only the border widths reach the layout info.
			layoutInfo.setBorder(border.getLeftBorder().getWidth(), border.getTopBorder().getWidth(),
					border.getRightBorder().getWidth(), border.getBottomBorder().getWidth());
		}
	}
}
