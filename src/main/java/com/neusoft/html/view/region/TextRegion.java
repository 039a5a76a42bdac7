/*
 * Pairs a soul with the rectangles it covers and answers touch queries against them. Both hit and
 * distance measure from a point to each rectangle as the larger of the horizontal and vertical
 * gaps, zero inside the rectangle. hit stops at the first rectangle within slop, and distance
 * returns the minimum. A static registry maps soul names to classes and is filled when the class
 * loads. The nested filters select regions by soul type.
 */
package com.neusoft.html.view.region;

import java.util.HashMap;
import java.util.Map;

public class TextRegion {
	
	static Map SUPPORTED_SOULS = new HashMap();
	
	private Soul mySoul;
	
	private Rectangle[] mRects;
	
	static {
		addSupportedSoul(FootNoteRegionSoul.class);
		addSupportedSoul(BookDigestRegionSoul.class);
	}
	
	public TextRegion(Soul soul) {
		mySoul = soul;
	}
	
	public TextRegion(Soul soul, Rectangle[] rects) {
		mySoul = soul;
		mRects = rects;
	}
	
	public Soul getSoul() {
		return mySoul;
	}
	
	/**
	 * 注册soul到SUPPORTED_SOULS
	 */
	@SuppressWarnings("unchecked")
	private static void addSupportedSoul(Class cls) {
		try {
			// A class without a public static NAME field throws here; the exception is caught and
			// printed, so registration of the other classes continues.
			String soulName = (String)(cls.getField("NAME").get(null));
			
			if(null!=soulName){
				SUPPORTED_SOULS.put(soulName, cls);
			}    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 当前soul 的 rects 中的any rect 是否 在slop范围内
	 */
	public boolean hit (int x, int y, int slop) {
		// A null or empty rects array leaves the result false.
		boolean result = false;
		if (null!=mRects) {
			float minDistance = Integer.MAX_VALUE;
			float h, v;
			
			for(Rectangle rect:mRects){
				h = (rect.left > x ? (rect.left - x) : (rect.right < x ? (x - rect.right) : 0.0f));
				v = (rect.top > y ? (rect.top- y) : (rect.bottom < y ? (y - rect.bottom) : 0.0f));
				
				minDistance = Math.min(minDistance, Math.max(h, v));
				
				// Example: with slop 5 and the point 3 px left of a rectangle, h=3 and v=0, so the
				// distance is 3, which is below 6 and counts as a hit.
				if (minDistance < (slop + 1)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * 当前soul 的 rects 与(x,y) 之间的最短距离
	 */
	public float distance(int x, int y, int room) {
		// Returned as is, Integer.MAX_VALUE as a float, when rects is null or empty.
		float minDistance = Integer.MAX_VALUE;
		if (null!=mRects) {
			float h, v;
			for(Rectangle rect:mRects){
				h = (rect.left > x ? (rect.left - x) : (rect.right < x ? (x - rect.right) : 0.0f));
				v = (rect.top > y ? (rect.top- y) : (rect.bottom < y ? (y - rect.bottom) : 0.0f));
				
				minDistance = Math.min(minDistance, Math.max(h, v));
				
				// A point inside a rectangle cannot get any closer, so the scan stops.
				if (minDistance == 0) {
					break;
				}
			}
		}
		return minDistance;
	}
	
	public Rectangle[] getRects() {
		return mRects;
	}
	
	public interface Filter {
		public boolean accept(TextRegion region);
	}
	
	public static Filter AnyRegionFilter = new AnyRegionFilter();
	
	public static Filter SupportedRegionFilter = new SupportedRegionFilter();
	
	public static Filter BookNoteRegionFilter = new FootNoteRegionFilter();
	
	public static Filter BookDigestRegionFilter = new BookDigestRegionFilter();
	
	public static Filter BookDigestOrNoteRegionFilter = new BookDigestOrNoteRegionFilter();
}
