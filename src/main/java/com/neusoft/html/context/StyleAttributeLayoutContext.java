/*
 * Layers a sparse set of overrides on a parent context: reads check the local map first and fall
 * back to the parent, so chains resolve up to a root; writes stay local and never reach the
 * parent.
 */
package com.neusoft.html.context;

import com.neusoft.html.elements.support.font.FontAttribute;

import java.util.Map;
import java.util.TreeMap;

/**
 * @Description: 对上下文中的参数进行设定
 */
public class StyleAttributeLayoutContext implements LayoutContext {

	private Map mParamters;
	private LayoutContext parentLayoutContext;

	public StyleAttributeLayoutContext(LayoutContext parentLayoutContext) {
		this.parentLayoutContext = parentLayoutContext;
		mParamters = new TreeMap();
	}

	@Override
	public FontAttribute getParameter(Parameter paramType) {
		FontAttribute value = (FontAttribute) mParamters.get(paramType);
		if(value==null){
			value = parentLayoutContext.getParameter(paramType);
		}
		return value;
	}

	@Override
	public LayoutContext setParameter(Parameter paramType, FontAttribute value) {
		mParamters.put(paramType, value);
		return this;
	}
}
