/*
 * Plain holder of one laid-out page's state. startInData, endInData and document are public
 * fields; the rest are private fields behind accessors. release marks the page released and drops
 * the engine page and document references, and nothing clears that mark afterwards.
 */
package com.obletec.bplusc.reader.page;

import com.neusoft.html.HtmlDocumentRsp;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.obletec.bplusc.reader.book.OffsetRange;

/**
 * One laid-out page of a chapter: its engine page, its offsets in the chapter's data and in the
 * book, the flags that decide the header and title, and the progress text shown under it.
 */
public class ReaderPage
{
    /**
     * Offsets in the chapter's data, kept apart from startOffset and endOffset. release leaves
     * these values in place.
     */
    public int startInData;
    public int endInData;
    /**
     * Public and set to null by release, so code that reads it directly must allow for null.
     */
    public HtmlDocumentRsp document;

    private MebPageEntry pageEntry;
    private String chapterName;
    private boolean hasNextChapter;
    private boolean hasPrevChapter;
    /**
     * Stored exactly as given: nothing here checks that the start is at or before the end.
     */
    private int startOffset;
    private int endOffset;
    /**
     * Taken as given: no check ties progressPosition to the range 0..progressTotal.
     */
    private int progressTotal;
    private int progressPosition;
    private boolean chapterEnd;
    private boolean headerVisible;
    private boolean titleVisible;
    private OffsetRange offsetRange;
    private int layoutStart;
    private int layoutEnd;
    /**
     * A ready-made string; this class does not build it from progressPosition or progressTotal.
     */
    private String progressText;
    private boolean bookmarked;
    /**
     * Set only by release, so once a page is released it stays released.
     */
    private boolean released;

    public boolean isReleased() { return released; }

    /** Drops the engine page and the document; the page cannot be shown afterwards. */
    public void release()
    {
        // The flag is set before the references drop. After this, getPageEntry returns null, so
        // check isReleased or null before showing the page.
        released = true;
        pageEntry = null;
        document = null;
    }

    public MebPageEntry getPageEntry() { return pageEntry; }
    public void setPageEntry(MebPageEntry pageEntry) { this.pageEntry = pageEntry; }
    public String getChapterName() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
    public boolean hasNextChapter() { return hasNextChapter; }
    public void setHasNextChapter(boolean hasNextChapter) { this.hasNextChapter = hasNextChapter; }
    public boolean hasPrevChapter() { return hasPrevChapter; }
    public void setHasPrevChapter(boolean hasPrevChapter) { this.hasPrevChapter = hasPrevChapter; }
    public int getStartOffset() { return startOffset; }
    public void setStartOffset(int startOffset) { this.startOffset = startOffset; }
    public void setEndOffset(int endOffset) { this.endOffset = endOffset; }
    public int getProgressTotal() { return progressTotal; }
    public void setProgressTotal(int progressTotal) { this.progressTotal = progressTotal; }
    public int getProgressPosition() { return progressPosition; }
    public void setProgressPosition(int progressPosition) { this.progressPosition = progressPosition; }
    public boolean isChapterEnd() { return chapterEnd; }
    public void setChapterEnd(boolean chapterEnd) { this.chapterEnd = chapterEnd; }
    public boolean isHeaderVisible() { return headerVisible; }
    public void setHeaderVisible(boolean headerVisible) { this.headerVisible = headerVisible; }
    public void setTitleVisible(boolean titleVisible) { this.titleVisible = titleVisible; }
    public void setOffsetRange(OffsetRange offsetRange) { this.offsetRange = offsetRange; }
    public void setLayoutStart(int layoutStart) { this.layoutStart = layoutStart; }
    public void setLayoutEnd(int layoutEnd) { this.layoutEnd = layoutEnd; }
    public String getProgressText() { return progressText; }
    public void setProgressText(String progressText) { this.progressText = progressText; }
    public void setBookmarked(boolean bookmarked) { this.bookmarked = bookmarked; }
}
