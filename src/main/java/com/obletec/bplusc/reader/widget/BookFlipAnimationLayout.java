package com.obletec.bplusc.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page-flip overlay: a shadow drawn over the page while it turns. The reader starts it when a
 * page turns and marks it hidden once the new page is shown; its AutoHideHandler then takes it off
 * the screen within hideDelay.
 */
public class BookFlipAnimationLayout extends View {
    Handler hideHandler;
    boolean hidden = true;
    Drawable shadowDrawable;
    long hideDelay = 300;

    public BookFlipAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gradient runs left to right across the strip that onDraw gives it.
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {0x00000000, 0x66000000});
        // Starts off the screen; nothing shows until startFlip.
        setVisibility(View.GONE);
    }

    /** Shows the shadow and starts the checks that hide it. */
    public void startFlip() {
        hidden = false;
        // Made lazily, and made again after onHidden has dropped it.
        if (hideHandler == null) {
            hideHandler = new AutoHideHandler(this);
        }
        shadowDrawable.setVisible(true, false);
        setVisibility(View.VISIBLE);
        // Drops a pending check, so a quick second flip restarts the delay instead of queueing
        // another check.
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, hideDelay);
    }

    /** The turn is over: the next check hides the overlay. */
    public void finishFlip() {
        hidden = true;
    }

    /** Called once the overlay has been taken off the screen: the checks stop. */
    void onHidden() {
        hideHandler = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The right quarter of the view, e.g. x from 600 to 800 for a width of 800.
        shadowDrawable.setBounds(getWidth() * 3 / 4, 0, getWidth(), getHeight());
        shadowDrawable.draw(canvas);
    }
}
