/*
 * Passes the ReaderAction from the clicked view's tag to the bar's indicatorListener. Unlike the
 * button listener, it applies nothing to the bar itself.
 */
package com.obletec.bplusc.reader.widget;

import android.view.View;

import com.obletec.bplusc.reader.ReaderAction;

class ItemClickListener implements View.OnClickListener {
    final AbsScrollableIndicatorBar indicatorBar;

    ItemClickListener(AbsScrollableIndicatorBar indicatorBar) {
        this.indicatorBar = indicatorBar;
    }

    @Override
    public void onClick(View v) {
        if (indicatorBar.indicatorListener != null) {
            indicatorBar.indicatorListener.onItemClicked((ReaderAction) v.getTag());
        }
    }
}
