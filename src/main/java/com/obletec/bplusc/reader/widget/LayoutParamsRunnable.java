/*
 * When run, sets the RelativeLayout.LayoutParams captured at construction on the indicator bar's
 * indicatorLayout. Changes made to that params object before run still take effect.
 */
package com.obletec.bplusc.reader.widget;

import android.widget.RelativeLayout;

class LayoutParamsRunnable implements Runnable {
    final AbsScrollableIndicatorBar indicatorBar;
    final RelativeLayout.LayoutParams layoutParams;

    LayoutParamsRunnable(AbsScrollableIndicatorBar indicatorBar, RelativeLayout.LayoutParams layoutParams) {
        this.indicatorBar = indicatorBar;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        indicatorBar.indicatorLayout.setLayoutParams(layoutParams);
    }
}
