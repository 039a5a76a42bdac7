/*
 * Base for the payloads carried by a TextRegion: an optional character range with its text, a draw
 * hook that does nothing unless overridden, and a name each subclass must supply.
 */
package com.neusoft.html.view.region;

import android.graphics.Canvas;

public abstract class Soul {
	
	protected static String NAME = "Soul";
	
	protected int mFromIndex;
	
	protected int mToIndex;
	
	protected String mText ;
	
	public Soul() {
	}
	
	public Soul(int from, int to) {
		mFromIndex = from;
		mToIndex = to;
	}
	
	public Soul(int from, int to, String text) {
		mFromIndex = from;
		mToIndex = to;
		mText = text;
	}
	
	public int fromIndex (){
		return mFromIndex;
	}
	
	public int toIndex (){
		return mToIndex;
	}
	
	public String text(){
		return mText;
	}
	
	public void draw(Canvas canvas) {
		
	}
	public abstract String getName();
}
