/*
 * Keeps one line of layout nodes and works out the line's height, baseline, text, start offset and
 * content length in two layout stages. Stage 1 scans the children for the tallest one and adds up
 * their content lengths. Stage 2 builds the line text from each child's fake character, gives
 * trailing whitespace zero width, and passes the text to TextHelper.parsingLinePosX to place the
 * children horizontally. mark records where the next appended node would start. moveRelative
 * shifts the line and, when asked to check, clears it or rescales its images if it crosses the
 * page bound that the page's layout order selects.
 */
package com.neusoft.html.layout.nodes;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.text.TextHelper;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.RemoveResult;
import com.neusoft.html.layout.nodes.widget.CNImage;

import java.util.ArrayList;
import java.util.List;

public class LineEntry extends AbsCustomizeEntry {
    /**
     * Set only by mark: true when the next node would start exactly at the line's own x, so
     * nothing on the line takes width yet.
     */
    private boolean mIsLineHead = false;
    /**
     * X at which the next appended node would start; set only by mark and read through
     * getWillNodesPosX.
     */
    private float mWillNodePosX = 0;

    /**
     * The offset given here is replaced by the first child's offset once either layout stage runs
     * with children present.
     */
    public LineEntry(LayoutInfo layoutInfo, int offset) {
        super(layoutInfo);
        mChildrenNodes = new ArrayList();
        mOffset = offset;
    }

    public void addChild(LayoutableNode node) {
        mChildrenNodes.add(node);
    }

    /**
     * 将文本节点加到mChildrenNodes队尾;
     */
    public void addAll(List textNodes) {
        if (textNodes != null && textNodes.size() > 0) {
            mChildrenNodes.addAll(textNodes);
        }
    }

    /**
     * Exclusive end is the last child's offset plus its content length, so the children must be in
     * content order; for example, a last child at offset 40 with length 1 gives 41, and an empty
     * line gives 0.
     */
    public int caculateEndIndex() {
        int endIndex = 0;

        if (mChildrenNodes != null && mChildrenNodes.size() > 0) {
            LayoutableNode node = (LayoutableNode) mChildrenNodes.get(mChildrenNodes.size() - 1);
            int nodeOffset = node.getOffset();
            endIndex = nodeOffset + node.getContentLength();
        }
        return endIndex;
    }

    /**
     * Each child must be a CustomizeNode because of the cast. Example: line x 10 and a last child
     * at x 30 with content width 12 give 42, so this is not a line head; with no children the
     * value stays 10 and it is a head.
     */
    public void mark() {
        mIsLineHead = false;
        mWillNodePosX = getLayoutInfo().getPosX();

        if (mChildrenNodes != null && mChildrenNodes.size() > 0) {
            CustomizeNode node = (CustomizeNode) mChildrenNodes.get(mChildrenNodes.size() - 1);
            LayoutInfo nodeInfo = node.getLayoutInfo();
            mWillNodePosX = nodeInfo.getPosX() + nodeInfo.getContentWidth();
        }
        // Exact float comparison, so a last child whose right edge lands exactly on the line's x
        // also counts as a line head.
        if (mWillNodePosX == getLayoutInfo().getPosX()) {
            mIsLineHead = true;
        }
    }

    public float getWillNodesPosX() {
        return this.mWillNodePosX;
    }

    public boolean isLineHead() {
        return this.mIsLineHead;
    }

    /**
     * 行尾空格处理,默认不做任何处理.
     */
    public void trimEnd() {
    }

    /**
     * Does nothing when there are no children. On success the stage is always set to STAGE1, not
     * to the stage argument; the argument is used only on the zero-height path.
     */
    @Override
    public void layoutStage1(MebPageEntry pageEntry, LayoutInfo layoutInfo, LayoutStage stage, LayoutContext context) {

        if (mChildrenNodes != null && mChildrenNodes.size() > 0) {
            int len = mChildrenNodes.size();
            LayoutInfo maxLayoutInfo = null;
            float maxHeight = 0;
            int contentLength = 0;

            for (int i = len - 1; i >= 0; i--) {
                LayoutableNode node = (LayoutableNode) mChildrenNodes.get(i);
                LayoutInfo nodeInfo = node.getLayoutInfo();
                // Because the loop runs backwards, the <= comparison lets the earliest child win a
                // tie; for heights [20, 20, 15] the baseline comes from child 0.
                if (maxHeight <= nodeInfo.getHeight()) {
                    maxHeight = nodeInfo.getHeight();
                    maxLayoutInfo = nodeInfo;
                }
                contentLength += node.getContentLength();
            }
            // When all children have zero or negative height, only the content height and stage
            // are set; the offset and content length keep their old values.
            if (maxHeight <= 0) {
                layoutInfo.setContentHeight(0);
                layoutInfo.setLayoutStage(stage);
                return;
            }

            layoutInfo.setContentHeight(maxHeight);
            // The baseline sits above the bottom of the tallest child by that child's bottom
            // margin; for example, height 30 and margin bottom 6 give 24.
            layoutInfo.setBaseLine(maxHeight - maxLayoutInfo.getMarginBottom());
            layoutInfo.setLayoutStage(LayoutStage.STAGE1);
            setOffset(((LayoutableNode) mChildrenNodes.get(0)).getOffset());
            setContentLength(contentLength);
        }
    }

    /**
     * Does nothing for an empty line. The text is built here, so it must run before anything that
     * reads the line's text.
     */
    @Override
    public void layoutStage2(MebPageEntry pageEntry, LayoutInfo layoutInfo, LayoutContext context) {
        if (mChildrenNodes == null || mChildrenNodes.size() <= 0) {
            return;
        }

        StringBuilder contentBuilder = new StringBuilder();
        boolean isLineTrailingSpace = true;
        int len = mChildrenNodes.size();
        float layoutHeight = 0;
        for (int i = len - 1; i >= 0; i--) {
            LayoutableNode node = (LayoutableNode) mChildrenNodes.get(i);

            LayoutInfo nodeInfo = node.getLayoutInfo();
            float childMarginBottom = nodeInfo.getMarginBottom();
            if (layoutHeight <= childMarginBottom) {
                layoutHeight = childMarginBottom;
            }
            int c = nodeInfo.getFakeCharactor();
            // Inserting at the front while walking backwards keeps the text in child order.
            contentBuilder.insert(0, (char) c);

            // 行尾的空白字符不占宽度
            if (isLineTrailingSpace) {
                if (isWhitespace(c)) {
                    nodeInfo.setContentWidth(0);
                } else {
                    isLineTrailingSpace = false;
                }
            }
        }
        String content = contentBuilder.toString();
        layoutInfo.setText(content);
        // trimEnd runs after the widths are set and before the horizontal positions are computed,
        // so an override can still change the trailing nodes.
        trimEnd();
        TextHelper.parsingLinePosX(pageEntry, this, layoutInfo, content);
        layoutInfo.setLayoutStage(LayoutStage.STAGE2);
        setOffset(((LayoutableNode) mChildrenNodes.get(0)).getOffset());
    }

    @Override
    public void updateFromLayoutedChild(MebPageEntry pageEntry, LayoutInfo parentLayoutInfo, LayoutContext context, LayoutableNode oldNode, LayoutInfo newFirstNodeInfo) {
    }

    @Override
    public boolean setLayoutInformation(MebPageEntry pageEntry, LayoutInfo layoutInfo, LayoutContext context) {
        return true;
    }

    @Override
    public void setChildLayoutInformation(MebPageEntry pageEntry, LayoutInfo parentLayoutInfo, LayoutContext context, LayoutableNode node, LayoutInfo layoutInfo, boolean previousNodeHasVerticalMarginAfter) {
    }

    @Override
    public boolean isBlockLayoutNode() {
        return false;
    }

    /**
     * start and end are inclusive child indices and must lie within the children list; start 2 and
     * end 4 return three characters, and start greater than end returns an empty string.
     */
    public String getSelectText(int start, int end) {
        StringBuilder contentBuilder = new StringBuilder();
        for (int i = start; i <= end; i++) {
            CustomizeNode childNode = (CustomizeNode) mChildrenNodes.get(i);
            LayoutInfo childLayoutInfo = childNode.getLayoutInfo();
            int contentChar = childLayoutInfo.getFakeCharactor();
            contentBuilder.append((char) contentChar);
        }
        return contentBuilder.toString();
    }

    /**
     * Only these five ASCII control and space characters count; any other character, such as a
     * non-breaking or full-width space, returns false.
     */
    public static boolean isWhitespace(int c) {
        switch (c) {
            case ' ':
            case '\t':
            case '\n':
            case '\f':
            case '\r':
                return true;
            default:
                return false;
        }
    }

    /**
     * 当前行是否为图片行（行内图片）.
     *
     * @return 如果当前行只包含了一张图片,则返回true; 否则为false
     */
    public boolean isImageBlock() {
        return mChildrenNodes != null && mChildrenNodes.size() == 1 &&
                mChildrenNodes.get(0) instanceof CNImage;
    }

    /**
     * 是否包含子元素
     *
     * @return 如果包含, 则返回true
     */
    public boolean hasChildrenNode() {
        return mChildrenNodes != null && mChildrenNodes.size() != 0;
    }


    /**
     * Returns null when the line is kept. When the line crosses the checked bound it returns a
     * RemoveResult of type 3 after rescaling (findVideo) or of type 2 after clearing, spanning
     * [mOffset, mOffset + mContentLength). A line with no layout info always gets type 2.
     */
    @Override
    public RemoveResult moveRelative(MebPageEntry pageEntry, float posX, float posY, float minPosY, float maxPosY, boolean needCheck, boolean findVideo) {
        RemoveResult result = null;
        if (mLayoutInfo != null) {
            mLayoutInfo.moveRelative(posX, posY);

            float childPosY = mLayoutInfo.getPosY();
            // The bottom is taken after the move, so the bound check uses the new position.
            float bottom = mLayoutInfo.getPosY() + mLayoutInfo.getContentHeight();
            if (needCheck) {
                // The layout order picks which edge is checked: with order false only the top
                // against minPosY, otherwise only the bottom against maxPosY.
                if (pageEntry.getLayoutOrder() == false) {
                    if (childPosY < minPosY) {
                        if (findVideo) {
                            // The bound height passed is bottom minus minPosY, which is the part
                            // still below the top bound, and the true flag moves the line's top to
                            // minPosY.
                            modifyScale(minPosY, bottom, true);
                            result = new RemoveResult(3, mOffset, mOffset + mContentLength);
                        } else {
                            clear();
                            result = new RemoveResult(2, mOffset, mOffset + mContentLength);
                        }

                        return result;
                    }
                } else {
                    if (bottom > maxPosY) {
                        if (findVideo) {
                            // The bound height is maxPosY minus the top, which is the part still
                            // above the bottom bound; the top stays where it is.
                            modifyScale(childPosY, maxPosY, false);
                            result = new RemoveResult(3, mOffset, mOffset + mContentLength);
                        } else {
                            clear();
                            result = new RemoveResult(2, mOffset, mOffset + mContentLength);
                        }

                        return result;
                    }
                }
            }

            // Children move only when the line is kept, and they always get findVideo false, so
            // they never rescale on their own.
            List childrenToDraw = getChildrenToDraw();
            if (childrenToDraw != null) {
                for (LayoutableNode node : (List<LayoutableNode>) childrenToDraw) {
                    node.moveRelative(pageEntry, posX, posY, minPosY, maxPosY, needCheck, false);
                }
            }
        } else {
            result = new RemoveResult(2, mOffset, mOffset + mContentLength);
        }

        return result;
    }

    /**
     * The copy is made once and cached, so children added after the first call do not appear in
     * later results.
     */
    @Override
    public List pickUpUnitNodes() {
        if (mUnitNodes == null) {
            mUnitNodes = new ArrayList();
            if (mChildrenNodes != null) {
                mUnitNodes.addAll(mChildrenNodes);
            }
        }

        return mUnitNodes;
    }

    @Override
    public float caculateBottomElasticSpace() {
        float elasticSpace = 0;
        if (mChildrenNodes != null && mChildrenNodes.size() > 0) {
            elasticSpace = mLayoutInfo.getMarginBottom();
            mLayoutInfo.setElasticSpace(elasticSpace);
        }
        return elasticSpace;
    }

    /**
     * Asks each image to fit boundHeight, and reruns stage 1 when any image reports a change so
     * that the height and baseline follow the new image size. flag moves the top to minY first.
     */
    public void modifyScale(float minY, float maxY, boolean flag) {
        if (mLayoutInfo != null) {
            float boundHeight = maxY - minY;
            List<LayoutableNode> children = getChildrenToDraw();
            boolean isLayoutImg = false;
            for (LayoutableNode node : children) {
                // modifyScale is tested before isLayoutImg, so every image is rescaled even after
                // one has already reported a change.
                if (node instanceof CNImage && ((CNImage) node).modifyScale(boundHeight) == true && isLayoutImg == false) {
                    isLayoutImg = true;
                }
            }
            if (flag) {
                mLayoutInfo.setPosY(minY);
            }
            if (isLayoutImg) {
                layoutStage1(mLayoutInfo.getPageEntry(), mLayoutInfo, LayoutStage.STAGE1, null);
            }
        }
    }
}
