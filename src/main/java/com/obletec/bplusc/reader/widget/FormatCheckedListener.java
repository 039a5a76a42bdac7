/*
 * Handles changes to the text-format radio group. It maps the checked radio id to the ReaderAction
 * tagged on the standard, compact or loose button and reports it through onFormatChanged.
 */
package com.obletec.bplusc.reader.widget;

import android.widget.RadioGroup;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.reader.ReaderAction;

class FormatCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final AbsScrollableIndicatorBar indicatorBar;

    FormatCheckedListener(AbsScrollableIndicatorBar indicatorBar) {
        this.indicatorBar = indicatorBar;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ReaderAction readerAction = null;
        // Any other id, such as -1 when the group's check is cleared, leaves readerAction null,
        // and that null is still passed to onFormatChanged.
        switch (checkedId) {
            case R.id.reader_display_setting_format_standard:
                readerAction = (ReaderAction) indicatorBar.standardFormatButton.getTag();
                break;
            case R.id.reader_display_setting_format_compact:
                readerAction = (ReaderAction) indicatorBar.compactFormatButton.getTag();
                break;
            case R.id.reader_display_setting_format_loose:
                readerAction = (ReaderAction) indicatorBar.looseFormatButton.getTag();
                break;
        }

        if (indicatorBar.settingListener != null) {
            indicatorBar.settingListener.onFormatChanged(readerAction);
        }
    }
}
