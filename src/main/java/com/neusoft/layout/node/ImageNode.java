/*
 * Lays out an image as its own block, with the path taken from the filepath attribute or, when
 * that is empty, from src. layoutContent wraps a CNImage in a single LineEntry, hands the custom
 * node to HtmlViewer, then lets the enclosing block container break that line and records the path
 * on the page entry. An image has no child nodes to lay out or draw.
 */
package com.neusoft.layout.node;

import com.neusoft.html.HtmlViewer;
import com.neusoft.html.context.Constant;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.CNImage;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

public class ImageNode extends HtmlLayoutNode {

    public ImageNode(String text) {
        super(text, Tag.valueOf("img"));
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
        BlockContainer blockContainer = parentInfo.getBlockContainer();
        blockContainer.setIsParaHead(paraHead);
        blockContainer.setIsParaEnd(paraEnd);

        String path = getImagePath();
        // The placeholder character is set on the parent info before cloning, so the CNImage's
        // line info carries it too.
        parentInfo.setFakeCharactor(Constant.IMAGE_SPACE);
        LayoutInfo lineInfo = parentInfo.clone();
        CNImage cNImage = new CNImage(lineInfo, mebPageEntry);
        cNImage.setLocalPath(path);
        cNImage.setOffset(mOffset);
        cNImage.setText(text);
        HtmlViewer.getIntance().layoutCustomizeNode(mebPageEntry, cNImage,
                layoutStage, mLayoutContext);

        // A fresh context info ties the one-image line to the current block container for line
        // breaking.
        LayoutInfo contextInfo = new LayoutInfoImpl(mebPageEntry);
        LineEntry line = new LineEntry(contextInfo, mOffset);

        contextInfo.setBlockContainer(blockContainer);
        line.addChild(cNImage);

        if (blockContainer != null) {
            blockContainer.lineBreaking(mebPageEntry,
                    blockContainer.getLayoutInfo(),
                    blockContainer.getLayoutContext(), this, line, contextInfo,
                    true);
        }
        // If the context info is still at NONE after line breaking, the line runs stage 1 itself,
        // with no layout context.
        if (LayoutStage.NONE.equals(contextInfo.getLayoutStage())) {
            line.layoutStage1(mebPageEntry, contextInfo, LayoutStage.STAGE1,
                    null);
        }
        mebPageEntry.addImage(path);
    }

    public String getImagePath() {
        // A missing or empty filepath falls back to the src attribute.
        String filepath = attr("filepath");
        if (null == filepath || filepath.length() <= 0) {
            filepath = getSource();
        }
        return filepath;
    }

    protected String getSource() {
        return attr("src");
    }

}
