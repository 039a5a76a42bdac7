/*
 * Adds no behaviour of its own: both constructors pass straight to AbsHtmlElement, so style
 * parsing and layout come from the base class.
 */
package com.neusoft.html.elements;

import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

/**
 * @Description: 没定义在常量里面的element统一使用ForeignElement
 */
public class ForeignELement extends AbsHtmlElement{
	/**
	 * The text "null", not a null reference.
	 */
	public static final String ELEMENT = "null";
	
	public ForeignELement(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}

	public ForeignELement(Tag tag, String baseUri) {
		super(tag,baseUri);
	}
}
