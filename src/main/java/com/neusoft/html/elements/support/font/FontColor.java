/*
 * A font-color attribute under FONT_COLOR that holds an int color, 0 by default; FontFactory
 * passes the whole object to its paint.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * 字体颜色属性
 * 
 * 
 */
public class FontColor extends FontAttribute {
	public FontColor() {
		mKey = Parameter.FONT_COLOR;
		mValue = 0;
	}

	public FontColor(int value) {
		mKey = Parameter.FONT_COLOR;
		mValue = value;
	}

}
