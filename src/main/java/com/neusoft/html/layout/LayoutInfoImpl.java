/*
 * Implements the node box as plain fields: position, sizes, margins, padding, borders, baseline
 * and references to its owner, page entry, block container and rectangles. Graphics objects live
 * in one ArrayList, with a background inserted at index 0 and tracked so that a new one replaces
 * it. Total width and height are computed from content, margins and borders, and hit and
 * createRect build bounds from those totals at the current position. clear empties and drops the
 * list and flags the object dirty, so the add methods belong before it; clone is shallow, so a
 * copy shares the list and rectangles.
 */
package com.neusoft.html.layout;

import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.elements.support.graphic.FontObject;
import com.neusoft.html.elements.support.graphic.GraphicsObject;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LayoutInfoImpl implements LayoutInfo, Cloneable {

	private float mPosX;
	private float mPosY;
	private float mLayoutWidth;
	private float mLayoutHeight;
	private float mContentWidth;
	private float mContentHeight;
	private float mBaseLine;
	private String mText;
	private char mFakeCharacter;
	private PositionType mPositionType;
	private LayoutStage mLayoutStage;
	/**
	 * Raw list of GraphicsObject entries, in insertion order except where an index is given; null
	 * after clear.
	 */
	private List mGraphicObjects;
	private MebPageEntry mPageEntry;
	private LayoutableNode mOwner;
	/**
	 * Optional bounds; moveTo and moveRelative pass position changes on to it and to mMaxRectangle
	 * when they are set.
	 */
	private Rectangle mMinRectangle;
	private Rectangle mMaxRectangle;
	private BlockContainer mBlockContainer;
	private float mMarginLeft;
	private float mMarginRight;
	private float mMarginTop;
	private float mMarginBottom;
	/**
	 * Padding values are stored and returned but take no part in getWidth, getHeight, hit or
	 * createRect.
	 */
	private float mPaddingLeft;
	private float mPaddingRight;
	private float mPaddingTop;
	private float mPaddingBottom;
	private float mBorderLeft;
	private float mBorderRight;
	private float mBorderTop;
	private float mBorderBottom;
	/**
	 * The entry of mGraphicObjects that addBackgroundObject put at index 0, kept so the next call
	 * can remove it.
	 */
	private GraphicsObject mBackgroundObject;
	private float mElasticSpace;
	/**
	 * Set by clear and by setIsDirty only; false on construction.
	 */
	private boolean mIsDirty;

	// The position type is left unset here
	public LayoutInfoImpl(LayoutableNode layoutNode, char fakeChar,
			float posX, float contentWidth, float lineHeight,
			float marginBottom, FontObject fontPainter) {
		this.mOwner = layoutNode;
		this.mLayoutStage = LayoutStage.NONE;
		mGraphicObjects = new ArrayList();

		this.mFakeCharacter = fakeChar;
		// Content height is the line height less the bottom margin, so getHeight returns the line
		// height when top margin and borders are zero: line height 30 and margin 6 give content 24
		// and height 30.
		this.mContentHeight = lineHeight - marginBottom;
		this.mContentWidth = contentWidth;
		this.mPosX = posX;
		this.mMarginBottom = marginBottom;
		// The font painter becomes the first graphics object; a later addBackgroundObject still
		// inserts ahead of it.
		this.addGraphicsObject(fontPainter);
	}

	public LayoutInfoImpl(MebPageEntry pageEntry, LayoutableNode owner) {
		// Unlike the first constructor, each of these starts with the NORMAL position type.
		this.mPositionType = PositionType.NORMAL;
		this.mLayoutStage = LayoutStage.NONE;
		this.mGraphicObjects = new ArrayList();
		this.mOwner = owner;
		this.mPageEntry = pageEntry;
	}
	
	public LayoutInfoImpl(MebPageEntry pageEntry) {
		this.mPositionType = PositionType.NORMAL;
		this.mLayoutStage = LayoutStage.NONE;
		this.mGraphicObjects = new ArrayList();
		this.mPageEntry = pageEntry;
	}

	public LayoutInfoImpl(LayoutableNode owner) {
		this.mPositionType = PositionType.NORMAL;
		this.mLayoutStage = LayoutStage.NONE;
		this.mGraphicObjects = new ArrayList();
		this.mOwner = owner;
	}

	@Override
	public LayoutStage getLayoutStage() {
		return this.mLayoutStage;
	}

	@Override
	public char getFakeCharactor() {
		return this.mFakeCharacter;
	}

	@Override
	public void setFakeCharactor(char fakeCharactor) {
		this.mFakeCharacter = fakeCharactor;
	}

	public String getText() {
		return mText;
	}

	@Override
	public String setText(String text) {
		return this.mText = text;
	}

	@Override
	public float getContentWidth() {
		return this.mContentWidth;
	}

	@Override
	public float getContentHeight() {
		return this.mContentHeight;
	}

	@Override
	public float getPosX() {
		return this.mPosX;
	}

	@Override
	public float getPosY() {
		return this.mPosY;
	}

	@Override
	public void setContentWidth(float width) {
		this.mContentWidth = width;
	}

	@Override
	public void setContentHeight(float height) {
		this.mContentHeight = height;
	}

	@Override
	public void setPosX(float posX) {
		this.mPosX = posX;
	}

	@Override
	public void setPosY(float posY) {
		this.mPosY = posY;
	}

	/**
	 * Absolute counterpart of moveRelative, not declared in LayoutInfo; the new position is handed
	 * to both stored rectangles when present.
	 */
	public void moveTo(float col, float row) {
		this.mPosX = col;
		this.mPosY = row;
		if (mMinRectangle != null) {
			this.mMinRectangle.moveTo(mPosX, mPosY);
		}
		if (mMaxRectangle != null) {
			this.mMaxRectangle.moveTo(mPosX, mPosY);
		}
	}
	
	@Override
	public void addGraphicsObject(GraphicsObject co) {
		this.mGraphicObjects.add(co);
	}

	@Override
	public void addGraphicsObjects(List co) {
		this.mGraphicObjects.addAll(co);
	}

	@Override
	public List getGraphicObjects() {
		// The live list, not a copy, so callers' changes show up here; null after clear.
		return this.mGraphicObjects;
	}

	@Override
	public LayoutStage setLayoutStage(LayoutStage layoutStage) {
		return this.mLayoutStage = layoutStage;
	}

	@Override
	public void setPositionType(PositionType posType) {
		this.mPositionType = posType;
	}

	@Override
	public PositionType getPositionType() {
		return this.mPositionType;
	}

	@Override
	public float getLayoutWidth() {
		return this.mLayoutWidth;
	}

	@Override
	public float getLayoutHeight() {
		return this.mLayoutHeight;
	}

	@Override
	public void setLayoutHeight(float height) {
		this.mLayoutHeight = height;
	}

	@Override
	public void setLayoutWidth(float width) {
		this.mLayoutWidth = width;
	}

	@Override
	public void moveRelative(float col, float row) {
		// Offsets rather than sets: at position 10,20, moveRelative(5, -3) gives 15,17 and shifts
		// any stored rectangles by the same amount.
		this.mPosX += col;
		this.mPosY += row;
		if (mMinRectangle != null) {
			this.mMinRectangle.moveRelative(col, row);
		}
		if (mMaxRectangle != null) {
			this.mMaxRectangle.moveRelative(col, row);
		}
	}

	@Override
	public void setPageEntry(MebPageEntry mebPageEntry) {
		this.mPageEntry = mebPageEntry;
	}

	@Override
	public MebPageEntry getPageEntry() {
		return this.mPageEntry;
	}

	@Override
	public void setOwner(LayoutableNode layoutNode) {
		this.mOwner = layoutNode;
	}

	@Override
	public LayoutableNode getOwner() {
		return this.mOwner;
	}

	@Override
	public void clear() {
		this.mText = null;
		this.mPositionType = null;
		this.mOwner = null;
		if (this.mGraphicObjects != null) {
			Iterator iterator = this.mGraphicObjects.iterator();
			while (iterator.hasNext()) {
				GraphicsObject obj = (GraphicsObject) iterator.next();
				obj.clear();
			}
			this.mGraphicObjects.clear();
			// From here on getGraphicObjects returns null, and addGraphicsObject and
			// addGraphicsObjects would throw NullPointerException on the missing list.
			this.mGraphicObjects = null;
		}
		this.mMaxRectangle = null;
		this.mMinRectangle = null;
		// Marks the object as released; setIsDirty(false) is the only way to lower the flag.
		mIsDirty = true;
	}

	@Override
	public void setMinRectangle(Rectangle minputRect) {
		this.mMinRectangle = minputRect;
	}

	/**
	 * Without a rectangle of its own, the node's box.
	 */
	@Override
	public Rectangle getMinRectangle() {
		return this.mMinRectangle != null ? this.mMinRectangle : createRect();
	}

	@Override
	public void setMaxRectangle(Rectangle rect) {
		this.mMaxRectangle = rect;
	}

	@Override
	public Rectangle getMaxRectangle() {
		return this.mMaxRectangle;
	}

	@Override
	public void insertGraphicsObject(GraphicsObject go, int i) {
		// After clear the list is null and the insert is skipped; otherwise an index outside 0 to
		// size throws IndexOutOfBoundsException.
		if (this.mGraphicObjects != null) {
			this.mGraphicObjects.add(i, go);
		}
	}

	@Override
	public LayoutInfo clone() {
		LayoutInfoImpl layoutInfo = null;
		try {
			// Object.clone copies fields one for one, so the copy shares the graphics list,
			// rectangles, owner and page entry with this object; clearing either one empties the
			// list both see.
			layoutInfo = (LayoutInfoImpl) super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone does not throw here and this branch
			// is not reached.
			e.printStackTrace();
		}
		return layoutInfo;
	}

	@Override
	public void setBlockContainer(BlockContainer blockContainer) {
		this.mBlockContainer = blockContainer;
	}

	@Override
	public BlockContainer getBlockContainer() {
		return mBlockContainer;
	}

	@Override
	public float getMarginLeft() {
		return this.mMarginLeft;
	}

	@Override
	public float getMarginRight() {
		return this.mMarginRight;
	}

	@Override
	public float getMarginTop() {
		return this.mMarginTop;
	}

	@Override
	public float getMarginBottom() {
		return this.mMarginBottom;
	}
	
	public float getPaddingLeft() {
		return mPaddingLeft;
	}

	public float getPaddingRight() {
		return mPaddingRight;
	}

	public float getPaddingTop() {
		return mPaddingTop;
	}

	public float getPaddingBottom() {
		return mPaddingBottom;
	}

	public void setMarginLeft(float marginLeft) {
		this.mMarginLeft = marginLeft;
	}

	@Override
	public void setMarginTop(float marginTop) {
		this.mMarginTop = marginTop;
	}

	public void setMarginRight(float marginRight) {
		this.mMarginRight = marginRight;
	}

	@Override
	public void setMarginBottom(float marginBottom) {
		this.mMarginBottom = marginBottom;
	}

	public void setPaddingLeft(float paddingLeft) {
		this.mPaddingLeft = paddingLeft;
	}

	public void setPaddingTop(float paddingTop) {
		this.mPaddingTop = paddingTop;
	}

	public void setPaddingRight(float paddingRight) {
		this.mPaddingRight = paddingRight;
	}

	public void setPaddingBottom(float paddingBottom) {
		this.mPaddingBottom = paddingBottom;
	}

	@Override
	public void setMargin(float marginLeft, float marginTop, float marginRight,
			float marginBottom) {
		mMarginLeft = marginLeft;
		mMarginTop = marginTop;
		mMarginRight = marginRight;
		mMarginBottom = marginBottom;
	}

	public void setPadding(float paddingLeft, float paddingTop,
			float paddingRight, float paddingBottom) {
		mPaddingLeft = paddingLeft;
		mPaddingTop = paddingTop;
		mPaddingRight = paddingRight;
		mPaddingBottom = paddingBottom;
	}

	public void setBorderLeft(float borderLeft) {
		this.mBorderLeft = borderLeft;
	}

	@Override
	public void setBorderTop(float borderTop) {
		this.mBorderTop = borderTop;
	}

	public void setBorderRight(float borderRight) {
		this.mBorderRight = borderRight;
	}

	@Override
	public void setBorderBottom(float borderBottom) {
		this.mBorderBottom = borderBottom;
	}

	@Override
	public float getBorderLeft() {
		return this.mBorderLeft;
	}

	@Override
	public float getBorderRight() {
		return this.mBorderRight;
	}

	@Override
	public float getBorderTop() {
		return this.mBorderTop;
	}

	@Override
	public float getBorderBottom() {
		return this.mBorderBottom;
	}

	@Override
	public void setBorder(float borderLeft, float borderTop,
			float borderRight, float borderBottom) {
		this.mBorderLeft = borderLeft;
		this.mBorderTop = borderTop;
		this.mBorderRight = borderRight;
		this.mBorderBottom = borderBottom;
	}

	@Override
	public float getHeight() {
		// Content 24, margins 6 and 0, borders 1 and 1 give 32.
		return this.mContentHeight + this.mMarginBottom + this.mMarginTop
		+ this.mBorderBottom + this.mBorderTop;
	}

	@Override
	public float getWidth() {
		// Same rule across: content 100, margins 4 and 4, borders 1 and 1 give 110.
		return this.mContentWidth + this.mMarginLeft + this.mMarginRight
		+ this.mBorderLeft + this.mBorderRight;
	}

	@Override
	public void setBaseLine(float baseLineHeight) {
		this.mBaseLine = baseLineHeight;
	}

	@Override
	public float getBaseLine() {
		return this.mBaseLine;
	}

	@Override
	public void addBackgroundObject(GraphicsObject obj) {
		// A new background replaces the old one; null removes it.
		if (this.mBackgroundObject != null) {
			// List.remove drops the first entry equal to the old background, wherever it now sits.
			this.mGraphicObjects.remove(this.mBackgroundObject);
		}
		this.mBackgroundObject = obj;
		if (obj == null) {
			return;
		}
		// Index 0 puts the background ahead of every object already in the list, the font painter
		// included.
		this.mGraphicObjects.add(0, this.mBackgroundObject);
	}

	public void setIsDirty(boolean isDirty) {
		this.mIsDirty = isDirty;
	}

	public boolean isDirty() {
		return this.mIsDirty;
	}

	@Override
	public void setElasticSpace(float elasticSpace) {
		this.mElasticSpace = elasticSpace;
	}

	public float getElasticSpace() {
		return mElasticSpace;
	}

	/**
	 * 判断是否点击了该布局区域
	 */
	@Override
	public boolean hit(int x, int y, int slop) {

		// Worked case: position 10,20, width 100, height 30 and slop 5 give x from 5 up to but not
		// including 115 and y from 15 up to 55, so x 115 misses and 5,15 hits.
		float left = mPosX - slop;
		float right = mPosX + this.getWidth() + slop;
		float top = mPosY - slop;
		float bottom = mPosY + this.getHeight() + slop;
		// If the width or height plus twice the slop is not positive, left is not below right or
		// top is not below bottom, and nothing hits.
		return (left < right) && (top < bottom) && (x >= left)
				&& (x < right) && (y >= top) && (y < bottom);

	}
	
    /**
     * 创建LayoutInfo的矩形区域
     * 
     * @return Rectangle
     */
	@Override
	public Rectangle createRect() {
		float left = mPosX;
		// No slop here, and each call builds a new Rectangle, so changing the result does not
		// change this object or later results.
		float right = mPosX + this.getWidth();
		float top = mPosY;
		float bottom = mPosY + this.getHeight();
		return new Rectangle(left, top, right, bottom);
	}

}
