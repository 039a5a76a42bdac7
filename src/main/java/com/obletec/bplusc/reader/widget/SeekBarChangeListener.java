/*
 * Tracks drags on the page seek bar. While the user drags, it turns progress into a 1-based page
 * and records it with the raw progress. On release, it snaps the thumb to that page through
 * seekToPage and may also report the raw progress.
 */
package com.obletec.bplusc.reader.widget;

import android.widget.SeekBar;

import com.obletec.bplusc.settings.BrightnessHelper;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final ScrollableIndicatorBar indicatorBar;
    final boolean notifyEnabled;

    SeekBarChangeListener(ScrollableIndicatorBar indicatorBar, boolean notifyEnabled) {
        this.indicatorBar = indicatorBar;
        this.notifyEnabled = notifyEnabled;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // map the progress to a 1-based page number
            indicatorBar.currentPage = indicatorBar.pageCount * progress / indicatorBar.maxProgress + 1;
            if (indicatorBar.currentPage > indicatorBar.pageCount) {
                indicatorBar.currentPage = indicatorBar.pageCount;
            }

            indicatorBar.updateProgress(progress, 0);
            indicatorBar.seekProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        indicatorBar.seekToPage(indicatorBar.currentPage, false);
        if (notifyEnabled && indicatorBar.indicatorListener != null) {
            indicatorBar.indicatorListener.onScrollChanged(0, seekBar.getProgress());
        }

        // When seeking is set, letting go of the bar also turns night mode and eye protection off.
        if (indicatorBar.seeking) {
            indicatorBar.applyNightMode(false);
            BrightnessHelper.applyEyeProtection(false);
        }
    }
}
