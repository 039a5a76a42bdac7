package com.obletec.bplusc.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obletec.bplusc.reader.book.BookReader;

/**
 * Plays the opening of a book's cover, then opens the book in the reader. Its extras name the
 * book as the reader's Intent does; without a book it only closes. Back closes it at once.
 */
public class BookOpenAnimation extends Activity
{
    /**
     * In milliseconds; both the cover animation and the open message use it.
     */
    static final long DURATION = 600;

    View animationView;
    boolean handled;
    Bundle targetInfo;
    private final AnimationHandler handler = new AnimationHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        targetInfo = getIntent().getExtras();
        FrameLayout root = new FrameLayout(this);
        animationView = new View(this);
        animationView.setBackgroundColor(Color.rgb(0x8B, 0x45, 0x13));
        // The cover is 240×320 pixels, centred.
        root.addView(animationView, new FrameLayout.LayoutParams(240, 320, Gravity.CENTER));
        setContentView(root);

        // The cover turns about its left edge, like a book being opened.
        animationView.setPivotX(0);
        // With the pivot at 0, scaling X to 0 folds the cover toward its left edge.
        animationView.animate().scaleX(0f).setDuration(DURATION);
        // Message 1 is sent as the animation ends.
        handler.sendEmptyMessageDelayed(1, DURATION);
    }

    @Override
    public void onBackPressed()
    {
        // Once handled is set, back does nothing.
        if (!handled)
        {
            // The pending message 1 is dropped so it can't also arrive after back; message 2 is
            // sent instead.
            handler.removeMessages(1);
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onDestroy()
    {
        animationView = null;
        super.onDestroy();
    }

    /** The reader's Intent for the book in the extras, or null when they name none. */
    Intent buildTargetIntent(Bundle info)
    {
        // Extras without a content id give null.
        if (info == null || info.getString(BookReader.EXTRA_CONTENT_ID) == null)
        {
            return null;
        }
        return new Intent(this, BookReader.class).putExtras(info);
    }
}
