package com.neusoft.html.context;

import com.neusoft.html.elements.support.font.FontAttribute;

/**
 * @Description: 布局上下文
 */
public interface LayoutContext {

	/**
	 * 获取参数
	 * 
	 * @param paramType 参数类型
	 * @return 参数值，对象形式
	 */
	public FontAttribute getParameter(Parameter paramType);

	/**
	 * 设置参数
	 * 
	 * @param paramType
	 * @param value
	 */
	public LayoutContext setParameter(Parameter paramType, FontAttribute value);
}
