package com.neusoft.html;

/**
 * HTML解释器工作模式 1.解释为MEB书 2.常规解释
 */
public enum HtmlParseType {
	/**
	 * PARSE_MEB_BOOK parses the input as an MEB book; PARSE_NORMAL parses it as ordinary HTML.
	 */
	PARSE_MEB_BOOK, PARSE_NORMAL
};
