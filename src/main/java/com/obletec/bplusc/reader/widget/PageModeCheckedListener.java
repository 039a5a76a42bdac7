/*
 * Handles changes to the page-turn-mode radio group. It maps the checked id to the ReaderAction
 * tagged on the smooth, simulate, translate or none button and reports it through
 * onPageModeChanged.
 */
package com.obletec.bplusc.reader.widget;

import android.widget.RadioGroup;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.reader.ReaderAction;

class PageModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final AbsScrollableIndicatorBar indicatorBar;

    PageModeCheckedListener(AbsScrollableIndicatorBar indicatorBar) {
        this.indicatorBar = indicatorBar;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stays null for any id outside the four cases, such as -1 when the group's check is
        // cleared, and the null is then passed on as is.
        ReaderAction readerAction = null;
        switch (checkedId) {
            case R.id.reader_display_setting_pagemode_smooth:
                readerAction = (ReaderAction) indicatorBar.smoothModeButton.getTag();
                break;
            case R.id.reader_display_setting_pagemode_simulate:
                readerAction = (ReaderAction) indicatorBar.simulateModeButton.getTag();
                break;
            case R.id.reader_display_setting_pagemode_translate:
                readerAction = (ReaderAction) indicatorBar.translateModeButton.getTag();
                break;
            case R.id.reader_display_setting_pagemode_none:
                readerAction = (ReaderAction) indicatorBar.noneModeButton.getTag();
                break;
        }

        // With no listener set, the choice is dropped, because nothing here applies the mode
        // itself.
        if (indicatorBar.settingListener != null) {
            indicatorBar.settingListener.onPageModeChanged(readerAction);
        }
    }
}
