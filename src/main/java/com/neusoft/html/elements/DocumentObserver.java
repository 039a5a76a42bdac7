/*
 * Callbacks for a walk over a parsed document, one for each kind of node: head, body, text, data,
 * comment and image, each typed to its node class, plus a general fallback.
 */
package com.neusoft.html.elements;

import com.neusoft.html.elements.content.semantic.HtmlDataNode;
import com.neusoft.html.elements.presentation.HtmlBody;
import com.neusoft.html.elements.presentation.HtmlHead;
import com.neusoft.html.elements.presentation.HtmlImg;
import com.neusoft.html.elements.presentation.HtmlTextNode;
import com.neusoft.html.parser.nodes.Comment;
import com.neusoft.html.parser.nodes.Node;

/**
 * html文档解析被观察者
 */
public interface DocumentObserver {

	/**
	 * html下的head元素
	 * 
	 * @param htmlHead
	 */
	public void handleHead(HtmlHead htmlHead);

	/**
	 * html下的body元素
	 * 
	 * @param htmlBody
	 */
	public void handleBody(HtmlBody htmlBody);

	/**
	 * 文本节点信息，判断是什么数据类型
	 * 
	 * @param textNode
	 */
	public void handleTextNode(HtmlTextNode textNode);

	/**
	 * 声明节点
	 * 
	 * @param htmlDataNode
	 */
	public void handleData(HtmlDataNode htmlDataNode);

	/**
	 * html注释
	 * 
	 * @param comment
	 */
	public void handleComment(Comment comment);

	/**
	 * 图片链接类型
	 * 
	 * @param htmlImg
	 */
	public void handleHtmlImg(HtmlImg htmlImg);

	/**
	 * The only callback typed to the general Node class rather than to a specific kind of node.
	 */
	public void handleOther(Node node);
}
