/*
 * Static helpers that turn a node's child list into a list of layout nodes. One keeps, in order,
 * every child that implements LayoutableNode; the other keeps at most the first HtmlImg child.
 */
package com.neusoft.html.elements.support;

import com.neusoft.html.elements.presentation.HtmlImg;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.parser.nodes.Node;

import java.util.ArrayList;
import java.util.List;

public final class ElementListSupport {
	public static List<LayoutableNode> collectLayoutableChildren(Node node){
		List<Node> children = node.childNodes();
		final int n = children.size();
		// The list is sized to the child count, which is the largest possible result; children
		// that do not implement LayoutableNode are skipped, so the result can be shorter or empty.
		final List<LayoutableNode> layoutableChildren = new ArrayList<LayoutableNode>(n);
		for(int i=0;i<n;i++){
			final Node child = children.get(i);
			if(child instanceof LayoutableNode){
				layoutableChildren.add((LayoutableNode)child);
			}
		}
		return layoutableChildren;
	}
	public static List<LayoutableNode> collectFirstImageChild(Node node){
		final List<Node> children = node.childNodes();
		final int n = children.size();
		final List<LayoutableNode> nodeImg  = new ArrayList<LayoutableNode>();
		for(int i =0;i<n;i++){
			Node child = children.get(i);
			if(child instanceof HtmlImg){
				// The cast relies on HtmlImg being a LayoutableNode. The break stops at the first
				// image, so the list holds one entry, or none when no child is an HtmlImg.
				nodeImg.add((LayoutableNode)child);
				break;
			}
		}
		return nodeImg;
	}
}
