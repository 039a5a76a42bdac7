/*
 * A font-family attribute that holds a name string, "normal" by default, which
 * FontFactory.getFontFamily resolves to a Typeface.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * 字体属性
 * 
 * 
 */
public class FontFamily extends FontAttribute {
	public FontFamily() {
		mKey = Parameter.FONT_FAMILY;
		mValue = "normal";
	}

	public FontFamily(String value) {
		mKey = Parameter.FONT_FAMILY;
		mValue = value;

	}

}
