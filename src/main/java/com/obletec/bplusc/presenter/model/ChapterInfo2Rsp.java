package com.obletec.bplusc.presenter.model;

import com.neusoft.html.HtmlDocumentRsp;
import com.obletec.bplusc.presenter.parser.ResultParserJ;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The platform's answer to a chapter request (getChapterInfo2): the chapter's ids and name, its
 * neighbours, its word count and its content (MEB XML). The chapter is laid out as one part,
 * index 0, whose parsed document is kept here so that the chapter is parsed only once.
 */
public class ChapterInfo2Rsp
{
    private String chapterId;
    private String chapterName;
    private String prevChapterId;
    private String nextChapterId;
    private String extraInfo;
    private String content;
    private int wordCount;
    /**
     * Parsed document per part index, filled by setPageHtml; the int index is boxed as an Integer
     * key.
     */
    private final Map pageHtml = new HashMap();

    /** Reads the answer's fields; null when the text is no such answer. */
    public static ChapterInfo2Rsp parse(String xml)
    {
        // Any failure, such as XML that cannot be read, makes the result null instead of throwing.
        try
        {
            HashMap<String, String> fields = ResultParserJ.fieldsOf(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            ChapterInfo2Rsp info = new ChapterInfo2Rsp();
            info.chapterId = fields.get("chapterId");
            info.chapterName = fields.get("chapterName");
            info.prevChapterId = fields.get("prevChapterId");
            info.nextChapterId = fields.get("nextChapterId");
            info.extraInfo = fields.get("extraInfo");
            info.content = fields.get("content");
            // A missing wordCount counts as 0; a non-numeric one throws, so the whole answer is
            // rejected.
            info.wordCount = fields.get("wordCount") != null ? Integer.parseInt(fields.get("wordCount")) : 0;
            // Without a chapterId the text is not taken as a chapter answer.
            return info.chapterId != null ? info : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String getChapterId() { return chapterId; }
    public String getChapterName() { return chapterName; }
    public String getPrevChapterId() { return prevChapterId; }
    public String getNextChapterId() { return nextChapterId; }
    public String getExtraInfo() { return extraInfo; }
    public String getContent() { return content; }

    /** Number of parts the chapter is laid out in. */
    public int getTotalPage()
    {
        // Always one part, so 0 is the only index the other part methods expect.
        return 1;
    }

    /** Characters in the chapter, as the platform counts them. */
    public int getTotalCount()
    {
        return wordCount;
    }

    /**
     * The single part spans the whole chapter, so every index gets the full word count.
     */
    public int findPageLength(int index)
    {
        return wordCount;
    }

    /** Offset of a part's first character in the chapter; the one part starts it. */
    public int findPageStart(int index)
    {
        return 0;
    }

    /**
     * Null until setPageHtml has stored a document for this index.
     */
    public HtmlDocumentRsp getPageHtml(int index)
    {
        return (HtmlDocumentRsp) pageHtml.get(index);
    }

    /**
     * Replaces any document stored earlier for the same index.
     */
    public void setPageHtml(int index, HtmlDocumentRsp document)
    {
        pageHtml.put(index, document);
    }
}
