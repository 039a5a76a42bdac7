/*
 * Base layout node for one run of paragraph content, holding its raw text and paragraph head and
 * end flags. Layout calls setLayoutInformation first: it copies page width and height from the
 * layout context and, for block nodes, closes the container's previous block and opens a new
 * TextBlockContainer for this node. Nodes that are empty, or that lie wholly before the page's
 * chapter offset, are skipped. layoutStage1 then runs the subclass's layoutContent and, for block
 * nodes, ends the block and copies its measured size back to the parent info.
 */
package com.neusoft.layout.node;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.tree.Tag;
import com.neusoft.html.text.TextBlockContainer;

public class HtmlLayoutNode extends AbsHtmlElement {
    protected String text;
    protected boolean paraHead;
    protected boolean paraEnd;

    public HtmlLayoutNode(String text, Tag tag) {
        super(tag, "");
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public void clear() {
        super.clear();
    }

    public void setParaHead(boolean paraHead) {
        this.paraHead = paraHead;
    }

    public void setParaEnd(boolean paraEnd) {
        this.paraEnd = paraEnd;
    }

    @Override
    public boolean setLayoutInformation(MebPageEntry mebPageEntry,
                                        LayoutInfo contextInfo, LayoutContext layoutContext) {
        // The width and height parameter values must be Float, since they are unboxed to float
        // here.
        float pageLayoutWidth = (Float) layoutContext.getParameter(
                Parameter.LAYOUT_WIDTH).getValue();
        contextInfo.setLayoutWidth(pageLayoutWidth);
        float pageLayoutHeight = (Float) layoutContext.getParameter(
                Parameter.LAYOUT_HEIGHT).getValue();
        contextInfo.setLayoutHeight(pageLayoutHeight);
        BlockContainer containBlockContainer = contextInfo
                .getBlockContainer();

        if (isBlockLayoutNode()) {
            // With no enclosing block, the page entry itself acts as the container.
            if (containBlockContainer == null) {
                containBlockContainer = mebPageEntry;
            }
            containBlockContainer.endLastBlock(mebPageEntry, true, true);
            containBlockContainer.resetParaParams();
            int startOffset = this.mOffset;

            // When layout order is set, a node ending at or before the page's start offset adds
            // nothing. For example, offset 10 and length 5 against page offset 15 returns false;
            // against page offset 12 the block starts at max(10, 12) = 12.
            if (mebPageEntry.getLayoutOrder()) {
                if (this.mOffset + mContentLength <= mebPageEntry
                        .getOffsetInChapter()) {
                    return false;
                }
                startOffset = Math.max(this.mOffset,
                        mebPageEntry.getOffsetInChapter());
            }
            if (mContentLength == 0) {
                return false;
            }

            // The new block gets its own copy of the context; contextInfo then points this node's
            // content at the new block, while the copy records the outer container as the block's
            // parent.
            LayoutInfo blockInfo = contextInfo.clone();
            BlockContainer tbc = new TextBlockContainer(blockInfo);
            tbc.applyStyleAttributes(layoutContext);
            contextInfo.setBlockContainer(tbc);
            blockInfo.setBlockContainer(containBlockContainer);
            containBlockContainer.addBlock(tbc, blockInfo, startOffset);
        } else {
            // Inline nodes keep any existing container and fall back to the page entry only when
            // none is set.
            if (null == containBlockContainer) {
                contextInfo.setBlockContainer(mebPageEntry);
            }
        }

        return true;
    }

    @Override
    public void layoutStage1(MebPageEntry mebPageEntry, LayoutInfo parentInfo,
                             LayoutStage stage, LayoutContext layoutContext) {
        layoutContent(mebPageEntry, parentInfo, stage, layoutContext);
        // The text block opened in setLayoutInformation is still current in parentInfo; its last
        // block is ended before stage 1 measures it, and the block's height, not its content
        // height, becomes the parent's content height.
        if (isBlockLayoutNode()) {
            BlockContainer bc = parentInfo.getBlockContainer();
            bc.endLastBlock(mebPageEntry, true, true);
            LayoutInfo blockInfo = bc.getLayoutInfo();
            bc.layoutStage1(mebPageEntry, blockInfo, LayoutStage.STAGE1,
                    layoutContext);
            parentInfo.setContentWidth(blockInfo.getContentWidth());
            parentInfo.setContentHeight(blockInfo.getHeight());
        }
    }

    /**
     * Hook for subclasses; it does nothing here, so a plain node lays out no content of its own.
     */
    public void layoutContent(MebPageEntry mebPageEntry, LayoutInfo parentInfo,
                              LayoutStage layoutStage, LayoutContext layoutContext) {
    }
}
