/*
 * Declares the box model of one laid-out node: position, content, layout and total sizes, margins
 * and borders, baseline, owning node, page entry, block container, layout stage and an ordered
 * list of graphics objects to paint. Positions change either absolutely through the setters or by
 * offset through moveRelative, and hit and createRect read the position together with getWidth and
 * getHeight. clear releases what the box holds, and clone produces a copy.
 */
package com.neusoft.html.layout;

import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.elements.support.graphic.GraphicsObject;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.view.region.Rectangle;

import java.util.List;

public interface LayoutInfo {

	public abstract float getContentHeight();

	public abstract float getContentWidth();

	public abstract float getPosX();

	public abstract float getPosY();

	public abstract LayoutStage getLayoutStage();

	public abstract void setContentHeight(float mContentHeight);

	public abstract void setContentWidth(float mContentWidth);

	public abstract void setPosX(float mPosX);

	public abstract void setPosY(float mPosY);

	/**
	 * LayoutInfoImpl returns the text it was given, so a call can be used as an expression.
	 */
	public abstract String setText(String mText);

	public abstract char getFakeCharactor();

	public abstract void setFakeCharactor(char mFakeCharactor);

	public abstract void addGraphicsObject(GraphicsObject go);
	
	public abstract void addGraphicsObjects(List go);

	public abstract List getGraphicObjects();

	public abstract LayoutStage setLayoutStage(LayoutStage newStage);

	public abstract void setPositionType(PositionType posType);

	public abstract PositionType getPositionType();

	public abstract float getLayoutWidth();

	public abstract float getLayoutHeight();

	public abstract void setLayoutHeight(float height);

	public abstract void setLayoutWidth(float width);

	public abstract void moveRelative(float col, float row);

	public abstract void setPageEntry(MebPageEntry mMebPageEntry);

	public abstract MebPageEntry getPageEntry();

	public abstract void setOwner(LayoutableNode owner);

	public abstract LayoutableNode getOwner();

	public abstract void clear();

	public abstract void setMinRectangle(Rectangle rect);

	public abstract Rectangle getMinRectangle();

	public abstract void setMaxRectangle(Rectangle rect);

	public abstract Rectangle getMaxRectangle();

	/**
	 * Inserts at the given list index, shifting later objects one place back.
	 */
	public abstract void insertGraphicsObject(GraphicsObject computeBackgroundObject, int i);

	public abstract LayoutInfo clone();

	public abstract void setBlockContainer(BlockContainer layoutBlockContainer);

	public abstract BlockContainer getBlockContainer();

	public abstract float getMarginLeft();

	public abstract float getMarginRight();

	public abstract float getMarginTop();

	public abstract float getMarginBottom();
	
	public abstract void setMarginTop(float marginTop);
	
	public abstract void setMarginBottom(float marginBottom);
	
	public abstract void setMargin(float marginLeft, float marginTop, float marginRight, float marginBottom);
	
	public abstract void setBorderTop(float borderTop);
	
	public abstract void setBorderBottom(float borderBottom);
	
	public abstract float getBorderLeft();
	
	public abstract float getBorderRight();
	
	public abstract float getBorderTop();
	
	public abstract float getBorderBottom();
	
	public abstract void setBorder(float borderLeft, float borderTop, float borderRight, float borderBottom);
	
	/**
	 * Total height of the box, which LayoutInfoImpl also uses as the vertical extent for hit and
	 * createRect.
	 */
	public abstract float getHeight();

	public abstract float getWidth();

	public abstract void setBaseLine(float baseLineHeight);

	public abstract float getBaseLine();

	public abstract void addBackgroundObject(GraphicsObject obj);

	/**
	 * In LayoutInfoImpl, tests a point against the box widened by slop on every side.
	 */
	public abstract boolean hit(int x, int y, int slop);

	public abstract Rectangle createRect();

	/**
	 * The interface offers no getter for this value; LayoutInfoImpl adds one.
	 */
	public abstract void setElasticSpace(float elasticSpace);

}
