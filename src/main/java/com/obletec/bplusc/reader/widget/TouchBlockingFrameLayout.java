/*
 * Swallows touches: onTouchEvent always returns true, so touches its children do not take stop
 * here and never reach views behind it.
 */
package com.obletec.bplusc.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchBlockingFrameLayout extends FrameLayout {
    public static int defaultLevel = 1;

    public TouchBlockingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // consumes every touch so nothing reaches the views below
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
