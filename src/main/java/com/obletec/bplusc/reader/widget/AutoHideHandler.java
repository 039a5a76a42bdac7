/*
 * Finishes hiding a BookFlipAnimationLayout once its hidden flag is set: it clears queued message
 * 0, hides the shadow drawable, sets the layout to GONE and calls onHidden. If the flag is still
 * unset, it reposts message 0 after hideDelay. Nothing happens while the layout's hideHandler is
 * null.
 */
package com.obletec.bplusc.reader.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AutoHideHandler extends Handler {
    final BookFlipAnimationLayout flipLayout;

    AutoHideHandler(BookFlipAnimationLayout flipLayout) {
        this.flipLayout = flipLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (flipLayout.hideHandler != null) {
            if (flipLayout.hidden) {
                // Removing queued message 0 ends the polling loop that the delayed repost below
                // keeps alive.
                flipLayout.hideHandler.removeMessages(0);
                if (flipLayout.shadowDrawable != null) {
                    flipLayout.shadowDrawable.setVisible(false, false);
                }
                flipLayout.setVisibility(View.GONE);
                flipLayout.onHidden();
            } else if (!flipLayout.hidden) {
                // not hidden yet, check again later
                flipLayout.hideHandler.sendEmptyMessageDelayed(0, flipLayout.hideDelay);
            }
        }
    }
}
