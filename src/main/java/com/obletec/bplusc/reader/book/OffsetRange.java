package com.obletec.bplusc.reader.book;

/**
 * A page's start as a layout offset and as an absolute character offset in the book.
 */
public class OffsetRange
{
    public final int layoutStart;
    public final int absoluteStart;

    /**
     * Both values mark the same page start; neither is checked.
     */
    public OffsetRange(int layoutStart, int absoluteStart)
    {
        this.layoutStart = layoutStart;
        this.absoluteStart = absoluteStart;
    }
}
