package com.obletec.bplusc.reader.widget;

/**
 * Callbacks for scroll position changes and for show and hide events.
 */
public interface IndicatorVisibilityListener {
    void onScrollChanged(int curPage, int percentage);
    void onShow();
    void onHide();
}
