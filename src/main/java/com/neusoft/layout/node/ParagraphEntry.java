/*
 * Holds one paragraph's text with its starting offset and length, plus flags saying whether it
 * starts at a paragraph head and runs to a paragraph end. ParagraphSplitter reads the content and
 * both flags to build layout nodes.
 */
package com.neusoft.layout.node;

public class ParagraphEntry {
    private String content;
    private boolean paraHead;
    private boolean paraEnd;

    private int offset = 0;
    private int contentLength = 0;

    /**
     * len is stored as given and is not checked against the length of str.
     */
    public ParagraphEntry(String str, int position, int len) {
        this.content = str;
        this.offset = position;
        this.contentLength = len;
    }

    public String getContent() {
        return content;
    }

    public boolean isParaHead() {
        return paraHead;
    }

    public boolean isParaEnd() {
        return paraEnd;
    }

    public void setParaHead(boolean paraHead) {
        this.paraHead = paraHead;
    }

    public void setParaEnd(boolean paraEnd) {
        this.paraEnd = paraEnd;
    }

    @Override
    public String toString() {
        return "ParagraphEntry[mContent = " + content + ", mIsFromParaHead = "
                + paraHead + ", mIsToParaEnd = " + paraEnd + "]";
    }

    public int getOffset() {
        return offset;
    }

    public int getContentLength() {
        return contentLength;
    }

}
