package com.neusoft.html.context;

/**
 * @Description: 布局上下文参数
 */
public enum Parameter {

	/** 正文相对边界 */
	BODY_RELATIVE_MARGIN,
	/** 画笔 */
	TEXT_PAINT,
	/** 基准字体大小，根字体大小，基准高度、基准行高 */
	BASE_FONT_SIZE,
	/**
	 * Base font height and base line multiple are seeded with defaults in LayoutContextImpl;
	 * callers unbox them as Float.
	 */
	BASE_FONT_HEIGHT,
	BASE_LINE_RELATIVE_HEIGHT,	//基准行高倍数
	LINE_RELATIVE_HEIGHT,		//当前行高比例
	
	/** 字体相对大小，颜色,查找背景色 */
	FONT_RELATIVE_SIZE,
	FONT_COLOR,
	EXTRAL_TITLE_COLOR,		//辅助文字的颜色
	FONT_BACKGROUND_COLOR,
	/** 字体系列，字体样式，字体展示方式 */
	FONT_FAMILY,
	FONT_STYLE,
	FONT_WEIGHT,
	FONT_DECORATION,
	
	/** 布局的高度*/
	LAYOUT_HEIGHT,
	/** 布局的宽度*/
	LAYOUT_WIDTH,
	/**
	 * 相对于基准字体的首行缩进
	 * 单位为用户输入的，需要转换为像素
	 */
	TEXT_RELATIVE_INDENT,
	
	/**
	 * Holds a FontAlign; its default is PositionType.NORMAL.
	 */
	TEXT_ALIGN,
	
	/**
	 * 默认的段间距
	 * 单位为用户输入的，需要转换为像素
	 */
	BASE_PARAGRAPH_MARGIN;
}
