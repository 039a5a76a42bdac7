package com.obletec.bplusc.reader.localbook;

import com.neusoft.html.MebReadPannel;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.view.annotion.BackgroundColorAnnotation;

import java.util.List;

/**
 * Marks the spoken text on the shown page with a background colour.
 */
class TtsHighlighter {
    /**
     * ARGB with alpha 0x66, so the text stays visible under the mark.
     */
    static final int COLOR = 0x6633B5E5;

    private final MebReadPannel pannel;
    private MebPageEntry page;
    private List<Integer> offsets;

    TtsHighlighter(MebReadPannel pannel) {
        this.pannel = pannel;
    }

    /** The page and the chapter offset of each character of its text. */
    void setPage(MebPageEntry page, List<Integer> offsets) {
        // The old page's marks go while page still points at it.
        clearHighlight();
        this.page = page;
        this.offsets = offsets;
    }

    void clearHighlight() {
        if (page != null) {
            page.clearExtraAnnotations();
            pannel.invalidate();
        }
    }

    /**
     * Marks the character at start by word, else the page text from begin to end.
     */
    void highlight(int start, int begin, int end, boolean byWord) {
        // Nothing to mark without a page or with no characters.
        if (page == null || offsets.isEmpty()) {
            return;
        }
        int from = byWord ? start : begin;
        int to = byWord ? start + 1 : end;
        // Keeps the span inside the text and at least one character long; e.g. 10 characters and
        // from 12 give from 9, to 10.
        from = Math.max(0, Math.min(from, offsets.size() - 1));
        to = Math.max(from + 1, Math.min(to, offsets.size()));
        page.clearExtraAnnotations();
        // The end is one past the offset of the last marked character.
        page.addAnnotation(new BackgroundColorAnnotation(offsets.get(from), offsets.get(to - 1) + 1, COLOR));
        pannel.invalidate();
    }

    /** The marked span as chapter offsets, or null. */
    int[] getHighlight() {
        if (page == null || page.getAnnotations().isEmpty()) {
            return null;
        }
        // The first annotation is read as the marked span.
        BackgroundColorAnnotation span = (BackgroundColorAnnotation) page.getAnnotations().get(0);
        return new int[] { span.fromIndex(), span.toIndex() };
    }
}
