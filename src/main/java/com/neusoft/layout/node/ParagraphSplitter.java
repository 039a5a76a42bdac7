/*
 * Turns a ParagraphEntry into layout nodes. With image checking off, the whole paragraph becomes
 * one TextNode. With it on, the image pattern splits the text into TextNodes and ImageNodes in
 * order, each given a running offset and a content length; the paragraph head flag goes to the
 * first node and the end flag to the last. Image tags are scanned for name=value attributes, and a
 * missing width or height is read from the image file's bounds.
 */
package com.neusoft.layout.node;

import android.graphics.BitmapFactory;

import com.neusoft.html.elements.support.text.PatternReg;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParagraphSplitter {
    private static Pattern imagePattern = Pattern.compile(
            PatternReg.IMAGE, Pattern.CASE_INSENSITIVE);
    private static Matcher imageMatcher;
    /**
     * Group 1 is the attribute name and group 2 the value with leading quotes or spaces stripped;
     * a value matches only when a quote or whitespace follows it.
     */
    public static Pattern attrPattern = Pattern.compile(
            "(\\S+)\\s*=['\"\\s]*(\\S*?)['\"\\s]+?");
    public static Matcher attrMatcher;

    public static List splitParagraph(ParagraphEntry paragraph, int offset,
                                      boolean checkImage) {
        List<HtmlLayoutNode> list = new ArrayList();
        String str = paragraph.getContent();
        boolean isParaHead = paragraph.isParaHead();
        boolean isParaEnd = paragraph.isParaEnd();

        if (checkImage) {
            imageMatcher = imagePattern.matcher(str);
            int lastImageEnd = 0, start, end;
            boolean findAll = false;
            String imageTag = null;
            String trimmedStr = str.trim();
            while (imageMatcher.find()) {
                start = imageMatcher.start();
                end = imageMatcher.end();
                imageTag = imageMatcher.group();

                // The whole paragraph is a single image
                if (imageTag.equals(trimmedStr)) {
                    ImageNode imageNode = new ImageNode(
                            str);
                    imageNode = parseAttributes(imageNode, imageTag);
                    // A whole-paragraph image keeps the full untrimmed string as its text and
                    // takes both paragraph flags.
                    imageNode.setOffset(offset);
                    imageNode.setContentLength(1);
                    imageNode.setParaHead(isParaHead);
                    imageNode.setParaEnd(isParaEnd);
                    findAll = true;
                    list.add(imageNode);
                    break;
                }

                // Text before this image becomes its own node; only the first node keeps the
                // paragraph-head flag.
                if (lastImageEnd != start) {
                    String textStr = str.substring(lastImageEnd, start);
                    HtmlLayoutNode textNode = new TextNode(textStr);

                    if (isParaHead) {
                        textNode.setParaHead(true);
                        isParaHead = false;
                    } else {
                        textNode.setParaHead(false);
                    }

                    int textLen = textStr.length();
                    textNode.setOffset(offset);
                    textNode.setContentLength(textLen);
                    offset = offset + textLen;
                    list.add(textNode);
                }
                // Images count as one unit of content length, but the running offset advances by
                // the whole tag. For example, at offset 100, text "ab" then a 13-character tag:
                // "ab" gets offset 100 and length 2, the image gets offset 102 and length 1, and
                // the following text starts at 115.
                lastImageEnd = end;
                int returnLen = imageTag.length();
                ImageNode imageNode = new ImageNode(imageTag);
                imageNode = parseAttributes(imageNode, imageTag);
                imageNode.setOffset(offset);
                imageNode.setContentLength(1);
                // The image takes the head flag only if no text came before it; after this no
                // later node gets it.
                imageNode.setParaHead(isParaHead);
                isParaHead = false;
                offset = offset + returnLen;
                list.add(imageNode);
            }
            // Trailing text after the last image carries the paragraph-end flag; when the paragraph
            // ends in an image, the image carries it.
            if (lastImageEnd > 0 && lastImageEnd >= str.length() && !findAll) {
                list.get(list.size() - 1).setParaEnd(isParaEnd);
            }
            if (lastImageEnd < str.length() && !findAll) {
                String lastStr = str.substring(lastImageEnd);
                int lastStrLen = lastStr.length();
                HtmlLayoutNode textNode = new TextNode(lastStr);
                textNode.setOffset(offset);
                textNode.setContentLength(lastStrLen);
                offset = offset + lastStrLen;

                // When no image matched, lastImageEnd is still 0 and the whole string becomes this
                // one node with both paragraph flags.
                if (isParaHead && lastImageEnd == 0) {
                    textNode.setParaHead(true);
                } else {
                    textNode.setParaHead(false);
                }

                textNode.setParaEnd(isParaEnd);
                list.add(textNode);
            }
        } else {
            // Without image checking the offset is not advanced, since no node follows in this
            // paragraph.
            HtmlLayoutNode textNode = new TextNode(str, isParaHead,
                    isParaEnd);
            textNode.setOffset(offset);
            textNode.setContentLength(str.length());
            list.add(textNode);
        }
        return list;
    }

    private static ImageNode parseAttributes(ImageNode imageNode,
                                             String arrtiString) {
        // Null inputs return the node unchanged.
        if (imageNode == null || arrtiString == null) {
            return imageNode;
        }

        attrMatcher = attrPattern.matcher(arrtiString);
        while (attrMatcher.find()) {
            imageNode.attr(attrMatcher.group(1), attrMatcher.group(2));
        }

        String width = imageNode.attr("width");
        String hight = imageNode.attr("height");
        String filepath = imageNode.attr("src");

        // Bounds are read only when src is set and at least one dimension is missing; attributes
        // already given are never overwritten.
        if (null == filepath || (width != null && hight != null)) {
            return imageNode;
        }

        // Read only the image bounds to fill in a missing width or height
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled; if the file cannot be
        // decoded they are -1, which is stored as "-1".
        BitmapFactory.decodeFile(filepath, opts);
        if (width == null) {
            imageNode.attr("width",
                    "" + opts.outWidth);
        }
        if (hight == null) {
            imageNode.attr("height",
                    "" + opts.outHeight);
        }

        return imageNode;
    }

}
