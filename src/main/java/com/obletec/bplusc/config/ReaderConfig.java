package com.obletec.bplusc.config;

import com.obletec.bplusc.reader.ReaderAction;

/**
 * The reader's display choices: the text format (line and paragraph spacing) and the page turn.
 */
public class ReaderConfig
{
    public ReaderAction format = ReaderAction.FORMAT_STANDARD;
    public ReaderAction pageMode = ReaderAction.PAGE_MODE_SMOOTH;

    /** Extra space between lines, in pixels, for the chosen format. */
    public float getLineSpace()
    {
        // Compact 2, loose 24; any other format, standard included, gives 10.
        return format == ReaderAction.FORMAT_COMPACT ? 2 : format == ReaderAction.FORMAT_LOOSE ? 24 : 10;
    }

    /** Extra space between paragraphs, in pixels, for the chosen format. */
    public float getParagraphSpace()
    {
        // Compact 4, loose 36; any other format gives 16.
        return format == ReaderAction.FORMAT_COMPACT ? 4 : format == ReaderAction.FORMAT_LOOSE ? 36 : 16;
    }
}
