/*
 * Holds one collected book: content and chapter ids, a position, two cover references, author and
 * title; toString prints all seven fields in declaration order.
 */
package com.obletec.bplusc.collection;

/**
 * 表示一条收藏信息的实体
 */
public class CollectionEntry {
    public String contentId;
    public String chapterId;
    public int position;
    public String smallLogoUrl;
    public String bigLogoUrl;
    public String authorName;
    public String contentName;

    @Override
    public String toString() {
        StringBuilder build = new StringBuilder();
        build.append("CollectionEntry [");
        build.append("contentID=").append(contentId).append(", ");
        build.append("chapterID=").append(chapterId).append(", ");
        build.append("position=").append(position).append(", ");
        build.append("smallLogo=").append(smallLogoUrl).append(", ");
        build.append("bigLogo=").append(bigLogoUrl).append(", ");
        build.append("authorName=").append(authorName).append(", ");
        build.append("contentName=").append(contentName);
        build.append("]");
        return build.toString();
    }
}
