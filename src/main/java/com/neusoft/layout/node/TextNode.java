/*
 * Layout node for a plain text run split out of a paragraph. It always lays out as a block, so
 * HtmlLayoutNode's setLayoutInformation gives it a fresh text block container. layoutContent
 * passes the paragraph flags to that container, hands the text to TextHelper starting at the
 * node's offset and marks the info as stage 1. It has no children, and the line-breaking and child
 * callbacks do nothing, so lines are built inside the container rather than by this node.
 */
package com.neusoft.layout.node;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.text.TextHelper;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

public class TextNode extends HtmlLayoutNode {

    public TextNode(String text) {
        super(text, Tag.valueOf("text"));
    }

    /**
     * The flags are written straight to the inherited fields instead of through the setters.
     */
    public TextNode(String text, boolean isParaHead, boolean isParaEnd) {
        this(text);
        this.paraEnd = isParaEnd;
        this.paraHead = isParaHead;
    }

    /**
     * Returns the raw string given at construction.
     */
    @Override
    public String text() {
        return getText();
    }

    @Override
    public boolean isBlockLayoutNode() {
        return true;
    }

    @Override
    public List getChildrenToLayout() {
        return null;
    }

    @Override
    public List getChildrenToDraw() {
        return null;
    }

    @Override
    public void layoutContent(MebPageEntry mebPageEntry, LayoutInfo parentInfo,
                              LayoutStage layoutStage, LayoutContext layoutContext) {
        // The container must already be set in parentInfo, because its flags are set without a
        // null check before the text is laid out.
        BlockContainer blockContainer = parentInfo.getBlockContainer();
        blockContainer.setIsParaHead(paraHead);
        blockContainer.setIsParaEnd(paraEnd);
        TextHelper.textLayout(this, parentInfo, mOffset);
        parentInfo.setLayoutStage(LayoutStage.STAGE1);
    }

    @Override
    public LayoutableNode getParentLayoutNode() {
        // Only a parent that is itself a LayoutableNode counts; anything else gives null.
        if (parent() instanceof LayoutableNode) {
            return (LayoutableNode) parent();
        }
        return null;
    }

    /**
     * No-op: this node never breaks lines for other nodes.
     */
    @Override
    public void lineBreaking(MebPageEntry mebPageEntry,
                             LayoutInfo parentcontextInfo,
                             LayoutContext layoutContext, LayoutableNode sourceNode,
                             LineEntry sourceline, LayoutInfo sourceInfo, boolean isLastNode) {
    }

    /**
     * No-op, because a text node has no children to configure or update from.
     */
    @Override
    public void setChildLayoutInformation(MebPageEntry mebPageEntry, LayoutInfo parentInfo,
                                          LayoutContext layoutContext, LayoutableNode parentNode,
                                          LayoutInfo childInfo, boolean isChildDone) {
    }

    @Override
    public void updateFromLayoutedChild(MebPageEntry mebPageEntry, LayoutInfo parentInfo,
                                        LayoutContext context, LayoutableNode childNode,
                                        LayoutInfo childnodeInfo) {
    }
}
