/*
 * An italic attribute under FONT_STYLE that holds a boolean, false by default; FontFactory draws
 * true as a text skew.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * 字体斜体属性
 * 
 * 
 */
public class FontStyle extends FontAttribute {
	public FontStyle() {
		mKey = Parameter.FONT_STYLE;
		mValue = false;
	}

	public FontStyle(boolean value) {
		mKey = Parameter.FONT_STYLE;
		mValue = value;
	}

}
