/*
 * Keeps regular expressions as public static, non-final Strings, so each must be compiled before
 * use and any code can reassign them. They cover splitting text into units with their attached
 * punctuation, characters not allowed at a line's start or end, character classes, and HTML tags
 * to blank out or turn into breaks.
 */
package com.neusoft.html.elements.support.text;

public class PatternReg {
	// 标点符号正则表达式
	public static String INDEPEDENT_WORD = "(([“「（{【‘《〈｛(\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x7f-\\x9f]*)((([…─]{2})|([\\x21-\\x7e]+)|(.))?)([，。、；：？！）}】」…～—’》”,.;:?!．)〉｝>］]*))\n?";
	// 不可以在首字符的标点
	public static String PUN_NOTSTART_CHAR = "[，。、；：？！）}】…～—’》”,.;:?!．)〉｝］」]";
	// 不可以在尾字符的标点
	public static String PUN_NOTEND_CHAR = "[“（{【‘《〈「｛(]";
	public static String ASCII_CHAR = "[\\x21-\\x7e]";
	public static String ENGLISH_CHAR = "[a-zA-Z]";
	public static String CONTROL_CHAR = "[\\x00-\\x1f\\x80-\\x9f\\x7f]";
	public static String SPACE_CHAR = "[\\xa0\\x20\\u3000\\ue004]";
	public static String PUN_DOUBLE_CHAR = "[…—]";
	public static String TAB_CHAR = "\t";
	public static String LINE_HEAD_UNDRAW = "[\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x80-\\x9f\\x7f]";
	/**
	 * Anchored with $, this matches the whole trailing run of such characters at the end of the
	 * input, while the line-head class above matches a single character.
	 */
	public static String LINE_END_UNDRAW = "[\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x80-\\x9f\\x7f]+$";

	public static String IMAGE = "(<img.*?/>)";
	public static String CSS = "(<strong>.*?</strong>)|(<span.*?>.*?</span>)";

	// ue004 是空格在文字库中的映射表示
	// 无需绘制的字符
	public static String UNDRAW_CHAR = "[\\x00-\\x1f\\x80-\\x9f\\x7f\\ue004]";

	// 标签统一起来
	public static String TAG_PATTERN_VALID = "(<img)|(<p)|(</p>)|(<div)|(</div>)|(<!--)|(-->)|(<h1)|(</h1>)|(<h2)|(</h2>)|(<h3)|(</h3>)|(<h4)|(</h4>)|(<h5)|(</h5>)|(<h6)|(</h6>)|(<li>)|(</li>)|(<dt>)|(<dd>)";

	// 除了替换程空，使其没有高度的，例如：<p></p>
	// 这类一般为不希望显示出来Tag，全部替换成空字符串
	public static String TAG_PATTERN_To_BLANK = "(<p></p>)|(<p>)|(<p\\s+?.*?>)|(<!--.*?-->)|(<br\\s*?/>)|((<b>)|(</b>))|(<div>)|(<div\\s+?.*?>)|(<h\\d>)|(<h\\d\\s+?.*?>)|(<li>)|(<li\\s+?.*?>)|(<dt>)|(<dt\\s+?.*?>)|(<dd>)|(<dd\\s+?.*?>)|(<span>)|(<span\\s+?.*?>)|(</span>)|(<strong>)|(<strong\\s+?.*?>)|(</strong>)|(<small>)|(<small\\s+?.*?>)|(</small>)";

	/**
	 * Each closing-tag alternative lists the form with a trailing newline first, so that newline
	 * is consumed along with the tag.
	 */
	public static String TAG_PATTERN_To_BREAK = "(</p>\n|</p>)|(<br>)|(<br */>)|(</div>\n|</div>)|(</h\\d>\n|</h\\d>)|(</li>\n|</li>)|(</dt>\n|</dt>)|(</dd>\n|</dd>)";

	public static String HTML_PARAGRAPH = "<p.*?>(.*?)</p>";
	/**
	 * Group 1 captures the src value between quotes; group 2 captures the rest of the tag up to
	 * its closing angle bracket.
	 */
	public static String IMAGE_SRC = "<img.*?src\\s*?=\\s*?[\"'](.*?)[\"'](.*?)>";
	public static String HTML_BODY = "<body>.*?</body>";
}
