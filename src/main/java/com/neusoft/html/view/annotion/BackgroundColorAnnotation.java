/*
 * Highlights an offset range with a solid background color. It maps the range onto laid-out nodes,
 * collects one rectangle per node whose offset falls in the range, and turns each rectangle into a
 * colored graphic object. The rectangles are cached, so later calls reuse the first non-empty
 * result.
 */
package com.neusoft.html.view.annotion;

import com.neusoft.html.elements.support.graphic.BackgroundColorObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 背景色标注
 *
 */
public class BackgroundColorAnnotation implements SpanAnnotation {
    private int mToIndex;
    private int mFromIndex;
    private int mColor;

    /**
     * Cached rectangles, or null until a call finds at least one node inside the range.
     */
    protected Rectangle[] mRects;
    
    
    public BackgroundColorAnnotation(int fromeIndex, int toIndex, int color) {
        mToIndex = toIndex;
        mFromIndex = fromeIndex;
        mColor = color;
    }
    
    /**
     * 根据偏移量计算矩形占位框
     */
    private Rectangle[] findRectangle(List nodeList) {
        // Computed only while no rectangles are cached: once set, later calls return the same
        // array even if a different node list is passed, while an empty result leaves null and is
        // retried next time.
        if (mRects == null) {
            // The end index is exclusive, so range 10..15 gives len 5. A null list or len of zero
            // or less leaves the cache null.
            int len = mToIndex - mFromIndex;
            if (nodeList != null && len > 0) { 
                // Sized for one rectangle per offset in the range; count tracks how many slots are
                // actually filled.
                Rectangle[] rects = new Rectangle[len];
                Rectangle rect = rects[0];
                Rectangle preRect = null;
                LayoutableNode pre = null;
                int count = 0;
                Iterator nodeIt = nodeList.iterator();
                while (nodeIt.hasNext()) {
                    LayoutableNode node = (LayoutableNode)nodeIt.next();
                    int offset = node.getOffset();
                    // Nodes are expected in ascending offset order: earlier ones are skipped, and
                    // the loop stops at the first node at or past toIndex.
                    if (offset < mFromIndex) {
                        continue;
                    }
                    
                    if (offset >= mToIndex) {
                        break;
                    }
                    
                    LayoutInfo layoutInfo = node.getLayoutInfo();
                    rect = new Rectangle(layoutInfo);
                    rects[count] = rect;
                    Rectangle minRect = layoutInfo.getMinRectangle();
                    float top = minRect.top;
                    float left = minRect.left;
                    // The stored rectangle ends up with the bounds of the node's minimum
                    // rectangle.
                    rects[count].set(left, top, minRect.right, minRect.bottom);
                    
                    // 同一父节点内，前一个矩形延伸到当前矩形的左边
                    LayoutableNode parent = node.getParentLayoutNode();
                    // Only when the previous node shares this node's parent and line is the
                    // previous rectangle widened to reach this node's left edge, so runs on one
                    // line join without gaps (across a line break it would reach back).
                    if (preRect != null && pre == parent && preRect.top == rect.top) {
                        preRect.set(preRect.left, preRect.top, rect.left, preRect.bottom);
                    }
                    pre = parent;
                    preRect = rect;
                    count++;
                }
                
                // Trims the array to the filled slots: for range 10..15 with three matching nodes,
                // a new array of length 3 is kept.
                if (count == 0) {
                    mRects = null;
                } else if (count < rects.length) {
                    mRects = new Rectangle[count];
                    System.arraycopy(rects, 0, mRects, 0, count);
                } else {
                    mRects = rects;
                }
                
            }
        }
        
        return mRects;
    }
        

    
    
	@Override
	public List createGraphicObjects(List nodeList) {
        // Rectangles come from the cache when present; each one becomes a graphic object in the
        // annotation's color, and with no rectangles the list is empty.
        mRects = findRectangle(nodeList);
	    List ret = new ArrayList ();
	    if (mRects != null) {
	        Rectangle[] rects = mRects;
	        for (int i = 0; i < rects.length; i++) {
	            ret.add(new BackgroundColorObject(
	            		rects[i].left, 
	            		rects[i].top, 
	            		rects[i].right, 
	            		rects[i].bottom, 
	            		mColor));
	        }
	        
	        return ret;
	    }
	    
		return ret;
	}

	@Override
	public int fromIndex() {
		return mFromIndex;
	}

	@Override
	public int toIndex() {
		return mToIndex;
	}

}
