/*
 * Handles clicks on the indicator bar's buttons. It reads the ReaderAction from the clicked view's
 * tag, applies it to the bar, and then passes it to the setting listener if one is set.
 */
package com.obletec.bplusc.reader.widget;

import android.view.View;

import com.obletec.bplusc.reader.ReaderAction;

class ButtonClickListener implements View.OnClickListener {
    final AbsScrollableIndicatorBar indicatorBar;

    ButtonClickListener(AbsScrollableIndicatorBar indicatorBar) {
        this.indicatorBar = indicatorBar;
    }

    @Override
    public void onClick(View v) {
        indicatorBar.applyButtonAction((ReaderAction) v.getTag());
        if (indicatorBar.settingListener != null) {
            indicatorBar.settingListener.onButtonClicked((ReaderAction) v.getTag());
        }
    }
}
