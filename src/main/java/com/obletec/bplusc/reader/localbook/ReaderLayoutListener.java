/*
 * Runs once after the reader's root view is laid out: it measures the layout, refreshes the
 * toolbar and views, sets the margin scale, returns to the current position, then unregisters
 * itself.
 */
package com.obletec.bplusc.reader.localbook;

import android.view.ViewTreeObserver;

class ReaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LocalBookReader reader;

    ReaderLayoutListener(LocalBookReader localBookReader) {
        this.reader = localBookReader;
    }

    public void onGlobalLayout() {
        this.reader.measureLayout();
        if (this.reader.toolbar != null) {
            this.reader.toolbar.refresh();
        }
        this.reader.updateViews();
        this.reader.setMarginScale(0.167f);
        this.reader.goToPosition(this.reader.currentPosition);
        // Removing the listener keeps the sequence to a single run; otherwise every later layout
        // pass would re-measure and jump back to the saved position.
        this.reader.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
