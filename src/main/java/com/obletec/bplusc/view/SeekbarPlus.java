package com.obletec.bplusc.view;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

/**
 * Restyles a seek bar: gives it another progress drawable in the old one's place.
 */
public class SeekbarPlus
{
    public static void setSeekBarStyle(SeekBar seekBar, int drawableRes)
    {
        // The old bounds are kept so the new drawable draws in the same place before the next
        // layout.
        Rect bounds = seekBar.getProgressDrawable() != null ? seekBar.getProgressDrawable().getBounds() : null;
        Drawable drawable = seekBar.getResources().getDrawable(drawableRes);
        seekBar.setProgressDrawable(drawable);
        if (bounds != null)
        {
            drawable.setBounds(bounds);
        }
        int progress = seekBar.getProgress();
        // Set twice so the new drawable's level is updated even when the progress is unchanged.
        seekBar.setProgress(0);
        seekBar.setProgress(progress);
    }
}
