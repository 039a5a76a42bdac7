/*
 * An underline attribute under FONT_DECORATION that holds a boolean, false by default, which
 * FontFactory passes to setUnderlineText.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * 字体下划线属性
 * 
 * 
 */
public class FontDecoration extends FontAttribute {

	public FontDecoration() {
		mKey = Parameter.FONT_DECORATION;
		mValue = false;
	}

	public FontDecoration(boolean value) {
		mKey = Parameter.FONT_DECORATION;
		mValue = value;
	}

}
