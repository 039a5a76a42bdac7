package com.neusoft.html.view.region;

import android.graphics.RectF;

import com.neusoft.html.layout.LayoutInfo;

/**
 * RectF carrying an optional LayoutInfo tag; only the no-argument and LayoutInfo constructors set
 * it.
 */
public class Rectangle extends RectF{
	
	public LayoutInfo mTag ; 
	public Rectangle() {
		mTag = null;
	}
	
	public Rectangle(LayoutInfo info) {
		mTag = info;
	}
	
	public Rectangle (float l, float t, float r, float b){
		left = l;
		right = r;
		top = t;
		bottom = b;
	}
	
	/**
	 * Copies coordinates only; the copy's tag stays null.
	 */
	public Rectangle(Rectangle rect){
		left = rect.left;
		right = rect.right;
		top = rect.top;
		bottom = rect.bottom;
	}

    /**
     * Set the rectangle's coordinates to the specified values. Note: no range
     * checking is performed, so it is up to the caller to ensure that
     * left <= right and top <= bottom.
     *
     * @param left   The X coordinate of the left side of the rectangle
     * @param top    The Y coordinate of the top of the rectangle
     * @param right  The X coordinate of the right side of the rectangle
     * @param bottom The Y coordinate of the bottom of the rectangle
     */
    @Override
    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Returns true if (x,y) is inside the rectangle. The left and top are
     * considered to be inside, while the right and bottom are not. This means
     * that for a x,y to be contained: left <= x < right and top <= y < bottom.
     * An empty rectangle never contains any point.
     *
     * @param x The X coordinate of the point being tested for containment
     * @param y The Y coordinate of the point being tested for containment
     * @return true iff (x,y) are contained by the rectangle, where containment
     *         means left <= x < right and top <= y < bottom
     */
    @Override
	public boolean contains(float x, float y) {
        return left < right && top < bottom  // check for empty first
                && x >= left && x < right && y >= top && y < bottom;
    }
    
    /**
	 * 计算点与矩形框的距离
	 */
	public int distanceTo(float x, float y) {
		float h, v;
		// Gap outside the rectangle per axis, zero when the point lies within that span. Example:
		// rect 10..20, x = 25 gives 5.
		h = (left > x ? (left - x) : (right < x ? (x - right) : 0.0f));
		v = (top > y ? (top - y) : (bottom < y ? (y - bottom) : 0.0f));
		// Chebyshev distance, the larger of the two axis gaps, truncated to int. Example: h = 3.7,
		// v = 2 gives 3.
		return Math.min(Integer.MAX_VALUE, Math.max((int)h, (int)v));
	}
	
	/**
	 * 计算点与矩形框在X轴方向上的距离
	 */
	public int distanceToX(float x){
		float h;
		h = (left > x ? (left - x) : (right < x ? (x - right) : 0.0f));
		return Math.min(Integer.MAX_VALUE, (int)h);
	}
	
	/**
	 * 计算点与矩形框在Y轴方向上的距离
	 */
	public int distanceToY(float y){
		float v;
		v = (top > y ? (top - y) : (bottom < y ? (y - bottom) : 0.0f));
		return Math.min(Integer.MAX_VALUE, (int)v);
	}
	
	/**
	 * 比较两个矩形哪个与指定的坐标点有更短的距离
	 */
	public static Rectangle closestYPriority (Rectangle rect1, Rectangle rect2, float x, float y){
		float h, v;
		
		h = (rect1.left > x ? (rect1.left - x) : (rect1.right < x ? (x - rect1.right) : 0.0f));
		v = (rect1.top > y ? (rect1.top- y) : (rect1.bottom < y ? (y - rect1.bottom) : 0.0f));
		
		float distance1X, distance1Y;
		distance1X = h;
		distance1Y = v;
		
		h = (rect2.left > x ? (rect2.left - x) : (rect2.right < x ? (x - rect2.right) : 0.0f));
		v = (rect2.top > y ? (rect2.top - y) : (rect2.bottom < y ? (y - rect2.bottom) : 0.0f));
		
		float distance2X, distance2Y;
		distance2X = h;
		distance2Y = v;
		
		// Compared as floats here, unlike closerThanRectYPriority, which truncates to int first.
		if (distance1Y != distance2Y) {
			return (distance2Y < distance1Y) ? rect2 : rect1;
		} else {
			return (distance2X < distance1X) ? rect2 : rect1;
		}
	}
	
	/**
	 * 判断当前矩形是否在指定的坐标点距离指定的矩形更近 
	 */
	public boolean closerThanRectYPriority (Rectangle rect, float x, float y){
		float h, v;
		
		h = (left > x ? (left - x) : (right < x ? (x - right) : 0.0f));
		v = (top > y ? (top- y) : (bottom < y ? (y - bottom) : 0.0f));
		
		// Truncation to int makes gaps such as 0.2 and 0.9 count as equal.
		int distance1X, distance1Y;
		distance1X = (int)h;
		distance1Y = (int)v;
		
		h = (rect.left > x ? (rect.left - x) : (rect.right < x ? (x - rect.right) : 0.0f));
		v = (rect.top > y ? (rect.top - y) : (rect.bottom < y ? (y - rect.bottom) : 0.0f));
		
		int distance2X, distance2Y;
		distance2X = (int)h;
		distance2Y = (int)v;
		
		if (distance1Y != distance2Y) {
			return (distance2Y < distance1Y) ? false : true;
		} else {
			return (distance2X < distance1X) ? false : true;
		}
	}
	
	public Rectangle closestXPriority (Rectangle rect1, Rectangle rect2, float x, float y){
		return null;
	}


    public void moveRelative(float dx, float dy) {
        this.left += dx;
        this.right += dx;
        this.top += dy;
        this.bottom += dy;
    }
    
    /**
     * Keeps width and height, placing the top-left corner at (x, y).
     */
    public void moveTo(float x, float y) {
    	moveRelative(x - this.left, y - this.top);
    }
}
