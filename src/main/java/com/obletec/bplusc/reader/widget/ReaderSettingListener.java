package com.obletec.bplusc.reader.widget;

import com.obletec.bplusc.reader.ReaderAction;

/**
 * Receives ReaderActions from page-mode and format radio changes and from setting-button clicks;
 * the radio changes may pass null.
 */
public interface ReaderSettingListener {
    void onPageModeChanged(ReaderAction readerAction);

    void onButtonClicked(ReaderAction readerAction);

    void onFormatChanged(ReaderAction readerAction);
}
