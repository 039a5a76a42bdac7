package com.obletec.bplusc.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.SeekbarPlus;

/**
 * Indicator bar that keeps the page seek bar, the brightness seek bar and the night-mode toggle in
 * step with the reader settings.
 */
public class ScrollableIndicatorBar extends AbsScrollableIndicatorBar {
	private View.OnClickListener nightModeListener = new NightModeClickListener(this);

    int currentPage = 0;
    boolean seeking;

    Context context;
    int seekProgress;

   
    public ScrollableIndicatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nightModeView.setOnClickListener(nightModeListener);
    }

    /**
     * Restyles the brightness bar for the chosen mode, then sets its progress again from the
     * stored brightness so the bar shows the saved value.
     */
    final void applyNightMode(boolean applyMode) {
    	nightModeView.setSelected(applyMode);
        if (applyMode) {
        	SeekbarPlus.setSeekBarStyle(brightnessSeekBar, R.drawable.paper_reader_toolbarsystem_seekbar);
        }
        else {
        	SeekbarPlus.setSeekBarStyle(brightnessSeekBar, R.drawable.paper_reader_toolbar_seekbar);
        }

        brightnessSeekBar.setProgress(AppSettings.getBrightness());
    }
    
    @Override
    protected void initSeekBar(boolean initPageSeekBar) {
        // Only the page-bar setup fixes the brightness maximum of 255. The same flag becomes the
        // page listener's notifyEnabled, which decides whether a raw progress callback is sent.
        if (initPageSeekBar) {
            brightnessSeekBar.setMax(255);
        }

        pageSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, initPageSeekBar));
    }
    

    /**
     * Moves the page thumb to the given page and records it in seekProgress. Unless silentUpdate
     * is set, it also reports the page to indicatorListener. The reported page is always clamped
     * to 1..pageCount.
     */
    void seekToPage(int page, boolean silentUpdate) {
        int notifyValue = 0;

        // Zero and negative pages count as page 1. A single-page book puts the thumb at 50%
        // instead of 0.
        if (page <= 1) {
            if (pageCount == 1) {
                pageSeekBar.setProgress(maxProgress / 2);
                seekProgress = maxProgress / 2;
                Logger.error("SeekControlPanel", "totalpage is 1,pos is 50%");
            } else {
                pageSeekBar.setProgress(0);
                seekProgress = 0;
                Logger.error("SeekControlPanel", "current page is 1,pos is 0");
            }
            notifyValue = 1;
        } else if (page >= pageCount) {
            pageSeekBar.setProgress(maxProgress);
            seekProgress = maxProgress;
            notifyValue = pageCount;
            Logger.error("SeekControlPanel", "current page is last page,pos is 100%");
        } else {
            notifyValue = page;
            // place the thumb in the middle of the page's share of the bar
            double pageEnd = (double) page / pageCount * maxProgress;
            double pageStart = (double) (page - 1) / pageCount * maxProgress;
            // The cast is applied to the sum before the integer halving. Example: page 3 of 10
            // with maxProgress 1000 gives pageEnd 300 and pageStart 200, so the thumb goes to 250.
            pageSeekBar.setProgress((int) (pageEnd + pageStart) / 2);
            seekProgress = (int) (pageEnd + pageStart) / 2;
        }

        if (indicatorListener != null && !silentUpdate) {
            Logger.debug("ScrollableIndicatorBar", "notifyScrollChange");
            indicatorListener.onScrollChanged(notifyValue, 0);
        }
    }

    
}
