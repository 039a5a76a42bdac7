/*
 * A bold attribute under FONT_WEIGHT that holds a boolean, false by default; FontFactory applies
 * it as fake bold text.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * 字体加粗属性
 * 
 * 
 */
public class FontWeight extends FontAttribute {
	public FontWeight() {
		mKey = Parameter.FONT_WEIGHT;
		mValue = false;
	}

	public FontWeight(boolean value) {
		mKey = Parameter.FONT_WEIGHT;
		mValue = value;
	}

}
