/*
 * Plain data holder for a sentence span: start, tag and end indexes, its text, whether it ends a
 * sentence, and the text's length.
 */
package com.neusoft.html.layout.nodes;

public class Sentence implements Cloneable {
    public int startIndex;
    public int endIndex;
    public String content;
    public boolean isSentenceEnd;
    public int tagIndex;
    public int contentCount = 0;

    public Sentence() {
    }

    public Sentence(int startIndex, int tagIndex, int endIndex, boolean isSentenceEnd, String content) {
        this.tagIndex = tagIndex;
        this.startIndex=startIndex;
        this.endIndex=endIndex;
        this.isSentenceEnd=isSentenceEnd;
        this.content=content;
        // contentCount stays 0 when content is null.
        if(content!=null){
        	contentCount=content.length();
        }
    }

    /**
     * Shallow copy of all fields; it returns null only if the clone call fails.
     */
    @Override
    public Sentence clone() {
        Sentence sent = null;
        try {
            sent = (Sentence) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return sent;
    }
}
