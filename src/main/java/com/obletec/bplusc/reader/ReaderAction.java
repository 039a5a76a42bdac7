package com.obletec.bplusc.reader;

/**
 * The action a toolbar view stands for; the view carries it as its tag.
 */
public enum ReaderAction
{
    /**
     * The FORMAT_ values set line and paragraph spacing. The PAGE_MODE_ values choose the flip,
     * and PAGE_MODE_NONE turns the flip animation off.
     */
    FORMAT_STANDARD,
    FORMAT_COMPACT,
    FORMAT_LOOSE,
    PAGE_MODE_SMOOTH,
    PAGE_MODE_SIMULATE,
    PAGE_MODE_TRANSLATE,
    PAGE_MODE_NONE,
    PREV_CHAPTER,
    NEXT_CHAPTER,
    HIDE_TOOLBAR
}
