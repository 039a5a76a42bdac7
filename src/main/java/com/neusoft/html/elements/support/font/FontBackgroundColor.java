/*
 * A background-color attribute under FONT_BACKGROUND_COLOR that holds an int color, which is 0
 * when it is built without a value.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * 字体背景色属性
 * 
 * 
 */
public class FontBackgroundColor extends FontAttribute {
	public FontBackgroundColor() {
		mKey = Parameter.FONT_BACKGROUND_COLOR;
		mValue = 0;
	}

	public FontBackgroundColor(int value) {
		mKey = Parameter.FONT_BACKGROUND_COLOR;
		mValue = value;
	}

}
