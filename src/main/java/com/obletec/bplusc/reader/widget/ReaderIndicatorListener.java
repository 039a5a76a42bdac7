package com.obletec.bplusc.reader.widget;

import com.obletec.bplusc.reader.ReaderAction;

/**
 * Receives item clicks and scroll changes; a scroll change arrives either as a page with 0 or as 0
 * with the raw progress.
 */
public interface ReaderIndicatorListener {
    void onScrollChanged(int curPage, int percentage);
    void onItemClicked(ReaderAction readerAction);
}
