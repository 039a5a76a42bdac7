/*
 * Gathers the string keys and small numbers shared by the HTML layout code: attribute names, CSS
 * property names read from attributes and the parsed style map, border width keywords with their
 * numeric widths, and a few marker characters.
 */
package com.neusoft.html.context;

/**
 * @Description: Layout上下文常量类
 */
public class Constant {
	public static final String ATTR_XREF = "xref";
	public static final String ATTR_CLASS = "class";
	public static final String ATTR_ID = "id";
	public static final String LOCAL_PATH = "filepath";
	/**
	 * A namespaced attribute name, kept with its prefix, unlike the plain names around it.
	 */
	public static final String ATTR_HREF = "xlink:href";
	public static final String ATTR_STYLE = "style";
	public static final String IMG_CLASS_PAGE = "imgpage";
	public static final String IMG_CLASS_NOTE = "note";
	public static final String HR_CLASS_PAGE = "pageBreakBefore";

	public static final char SPACE = ' ';
	public static final char IMAGE = '\u56fe';
	public static final char IMAGE_SPACE = '\ue004';
	public static final int MAX_CHAR_PADDING = 2;

	// style属性
	public static final String BACKGROUND_COLOR = "background-color";
	public static final String BACKGROUND = "background";
	/**
	 * The key is the full text-decoration property, so any decoration value read under it comes
	 * back through this name, not only underline.
	 */
	public static final String UNDERLINE = "text-decoration";
	public static final String FONT_SIZE = "font-size";
	public static final String FONT_COLOR="color";
	public static final String FONT_FAMILY = "font-family";
	public static final String FONT_STYLE = "font-style";
	public static final String FONT_WEIGHT = "font-weight";
	public static final String TEXT_ALIGN = "text-align";
	public static final String MARGIN = "margin";
	public static final String TEXT_INDENT = "text-indent";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String BORDER_TOP = "border-top";
	public static final String BORDER_LEFT = "border-left";
	public static final String BORDER_RIGHT = "border-right";
	public static final String BORDER_BOTTOM = "border-bottom";
	public static final String BORDER = "border";
	public static final String LINE_HEIGHT = "line-height";
	
	// CSS的名称
	public static final String SRC = "src";
	/**
	 * Same text as ATTR_CLASS, so either constant matches the class attribute.
	 */
	public static final String CLASS = "class";

	//边框
	public static final String BORDER_THIN = "thin";
	/**
	 * Each keyword string is paired with the int that follows it, and the widths run 1, 2, 4, each
	 * twice the one before.
	 */
	public static final int THIN = 1;
	public static final String BORDER_MEDIUM = "medium";
	public static final int MEDIUM = 2;
	public static final String BORDER_THICK = "thick";
	public static final int THICK = 4;
}
