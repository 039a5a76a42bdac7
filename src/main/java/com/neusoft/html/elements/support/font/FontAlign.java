/*
 * A text-alignment attribute under TEXT_ALIGN whose value is the PositionType that was passed in,
 * or Integer 0 when it is built without an argument.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;
import com.neusoft.html.elements.support.attributes.PositionType;

/**
 * 字体对齐属性
 * 
 * 
 */
public class FontAlign extends FontAttribute {
	public FontAlign() {
		mKey = Parameter.TEXT_ALIGN;
		mValue = 0;
	}

	public FontAlign(PositionType value) {
		mKey = Parameter.TEXT_ALIGN;
		mValue = value;
	}

}
