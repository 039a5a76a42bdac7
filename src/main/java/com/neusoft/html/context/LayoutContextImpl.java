/*
 * Root layout context: it starts with a default value for most parameters and answers lookups
 * straight from its own map, so a chain of StyleAttributeLayoutContext instances that falls back
 * level by level ends here. Writes replace entries in place.
 */
package com.neusoft.html.context;

import android.graphics.Color;

import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.elements.support.font.CommonFloatAttribute;
import com.neusoft.html.elements.support.font.FontAlign;
import com.neusoft.html.elements.support.font.FontAttribute;
import com.neusoft.html.elements.support.font.FontBackgroundColor;
import com.neusoft.html.elements.support.font.FontColor;
import com.neusoft.html.elements.support.font.FontDecoration;
import com.neusoft.html.elements.support.font.FontFamily;
import com.neusoft.html.elements.support.font.FontStyle;
import com.neusoft.html.elements.support.font.FontWeight;

import java.util.Map;
import java.util.TreeMap;

/**
 * @Description: LayoutContext实现类，包括获取和设置参数
 */
public class LayoutContextImpl implements LayoutContext {
	
	/**
	 * Keyed by the Parameter enum, which a TreeMap orders by declaration order; with raw types,
	 * each read is cast back to FontAttribute.
	 */
	private Map mParamters;

	/**
	 * BODY_RELATIVE_MARGIN and TEXT_PAINT get no default, so getParameter returns null for them
	 * until they are set. Relative factors start at 1, so the effective font size is 24 × 1 = 24
	 * until a style changes the factor.
	 */
	public LayoutContextImpl() {
		mParamters = new TreeMap();
		mParamters.put(Parameter.LAYOUT_WIDTH,
				new CommonFloatAttribute(Parameter.LAYOUT_WIDTH, new Float(480)));
		mParamters.put(Parameter.LAYOUT_HEIGHT,
				new CommonFloatAttribute(Parameter.LAYOUT_HEIGHT, new Float(854)));
		mParamters.put(Parameter.BASE_FONT_SIZE,
				new CommonFloatAttribute(Parameter.BASE_FONT_SIZE, new Float(24)));
		mParamters.put(Parameter.BASE_FONT_HEIGHT,
				new CommonFloatAttribute(Parameter.BASE_FONT_HEIGHT, new Float(24)));
		mParamters.put(Parameter.BASE_LINE_RELATIVE_HEIGHT,
				new CommonFloatAttribute(Parameter.BASE_LINE_RELATIVE_HEIGHT, new Float(1.25)));
		mParamters.put(Parameter.FONT_RELATIVE_SIZE,
				new CommonFloatAttribute(Parameter.FONT_RELATIVE_SIZE, new Float(1)));
		mParamters.put(Parameter.LINE_RELATIVE_HEIGHT,
				new CommonFloatAttribute(Parameter.LINE_RELATIVE_HEIGHT, new Float(1)));
		// 黑色 (0xFF000000)
		mParamters.put(Parameter.FONT_COLOR,
				new FontColor(Color.BLACK));
		mParamters.put(Parameter.EXTRAL_TITLE_COLOR,
				new FontColor(Color.BLACK));
		// In Android's ARGB ints, 0 is fully transparent, so text has no background colour by
		// default.
		mParamters.put(Parameter.FONT_BACKGROUND_COLOR,
				new FontBackgroundColor(0));
		mParamters.put(Parameter.FONT_FAMILY, new FontFamily("normal"));
		mParamters.put(Parameter.FONT_STYLE, new FontStyle(false));
		mParamters.put(Parameter.FONT_WEIGHT, new FontWeight(false));
		mParamters.put(Parameter.FONT_DECORATION, new FontDecoration(false));
		mParamters.put(Parameter.TEXT_RELATIVE_INDENT,
				new CommonFloatAttribute(Parameter.TEXT_RELATIVE_INDENT, new Float(2)));
		mParamters.put(
				Parameter.TEXT_ALIGN,
				new FontAlign(PositionType.NORMAL));
		mParamters.put(
				Parameter.BASE_PARAGRAPH_MARGIN,
				new CommonFloatAttribute(Parameter.BASE_PARAGRAPH_MARGIN,new Float(0)));
	}

	@Override
	public FontAttribute getParameter(Parameter paramType) {
		return (FontAttribute) mParamters.get(paramType);
	}

	@Override
	public LayoutContext setParameter(Parameter paramType, FontAttribute value) {
		// Replaces any earlier value, and every context that falls back to this one sees the
		// change; returning this lets calls be chained.
		mParamters.put(paramType, value);
		return this;
	}
}
