package com.obletec.bplusc.reader.localbook;

import com.neusoft.html.HtmlDocumentRsp;
import com.neusoft.html.HtmlViewer;
import com.neusoft.html.layout.nodes.MebPageEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the open chapter, laid out by the engine: the current one, the turns and where
 * each page starts.
 */
class PageController {
    /**
     * Cleared pages are never reused: release() clears page and next before dropping them.
     */
    private final HtmlViewer viewer;
    private HtmlDocumentRsp document;
    private MebPageEntry page;
    private MebPageEntry next;
    private final List<Integer> pageStarts = new ArrayList<Integer>();

    PageController(HtmlViewer viewer) {
        this.viewer = viewer;
    }

    void setDocument(HtmlDocumentRsp document) {
        this.document = document;
        // Pages of the previous document are cleared; pageStarts stays as it was until countPages
        // runs again.
        release();
    }

    /** Lays the chapter out from its start to learn where each page begins. */
    void countPages() {
        pageStarts.clear();
        int offset = 0;
        while (document != null && offset < document.mContentLength) {
            MebPageEntry entry = viewer.nextPage(document, offset);
            // A null page, or one ending at or before its start, would never move on, so counting
            // stops there.
            if (entry == null || entry.getEndInData() <= offset) {
                break;
            }
            pageStarts.add(offset);
            offset = entry.getEndInData();
            // The page only serves to find the next start, so it is cleared at once.
            entry.clear();
        }
    }

    /** Shows the page that holds the offset. */
    MebPageEntry seek(int offset) {
        // Takes the last start at or before the offset; e.g. starts 0, 900, 1800 and offset 1000
        // give 900. With no starts counted, the page at 0 is laid out.
        int start = 0;
        for (Integer pageStart : pageStarts) {
            if (pageStart <= offset) {
                start = pageStart;
            }
        }
        release();
        page = viewer.nextPage(document, start);
        return page;
    }

    /** The page after the current one, laid out once for both its text and the turn. */
    MebPageEntry peekNext() {
        // Laid out at most once per current page. With no page, isLastPage is true, so page is
        // never read here.
        if (next == null && !isLastPage()) {
            next = viewer.nextPage(document, page.getEndInData());
        }
        return next;
    }

    MebPageEntry next() {
        MebPageEntry entry = peekNext();
        if (entry != null) {
            next = null;
            // The old page is cleared only after the new one exists; at the last page nothing
            // changes and null comes back.
            page.clear();
            page = entry;
        }
        return entry;
    }

    MebPageEntry previous() {
        if (page == null || page.getStartInData() <= 0) {
            return null;
        }
        // One before this page's start falls in the previous page, so seek lands on that page's
        // start.
        return seek(page.getStartInData() - 1);
    }

    MebPageEntry current() {
        return page;
    }

    boolean isLastPage() {
        return page == null || page.getEndInData() >= document.mContentLength;
    }

    int pageIndex() {
        int index = 0;
        for (int i = 0; i < pageStarts.size(); i++) {
            if (page != null && pageStarts.get(i) <= page.getStartInData()) {
                index = i;
            }
        }
        return index;
    }

    int pageCount() {
        // At least 1, so a chapter with no counted pages still shows one page.
        return Math.max(1, pageStarts.size());
    }

    private void release() {
        if (page != null) {
            page.clear();
        }
        if (next != null) {
            next.clear();
        }
        page = null;
        next = null;
    }
}
