package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.ColorProgressObject;
import com.neusoft.html.elements.support.graphic.DrawableStatesObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

/**
 * A seek bar drawn as a color progress track plus a thumb image; progress runs from 0 to mMax and
 * starts full.
 */
public class CNSeekBar extends CNView {
    private int mMax = 100;
    private int mProgress = 100;

    private ColorProgressObject mProgressObject;
    private DrawableStatesObject mThumbDrawableObject;
    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    public static final int START_TOUCH = 0;
    public static final int CHANGE_TOUCH = 1;
    public static final int STOP_TOUCH = 2;

    public CNSeekBar(LayoutInfo info, EventCallback eventCallback) {
        super(info, eventCallback);
        // Scrollable and clickable so that press, move, release and single tap all reach this
        // node.
        setScrollable(true);
        setClickable(true);
    }

    /**
     * A callback that notifies clients when the progress level has been
     * changed.
     */
    public interface OnSeekBarChangeListener {

        /**
         * Notification that the progress level has changed. Clients can use the
         * fromUser parameter to distinguish user-initiated changes from those
         * that occurred programmatically.
         *
         * @param seekBar the SeekBar whose progress has changed
         * @param progress the current progress level, in the range 0..max
         * @param fromUser True if the progress change was initiated by the user
         */
        void onProgressChanged(CNSeekBar seekBar, int progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStartTrackingTouch(CNSeekBar seekBar, int progress);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStopTrackingTouch(CNSeekBar seekBar, int progress);
    }

    @Override
    public void layoutStage1(MebPageEntry page, LayoutInfo layoutInfo,
            LayoutStage refresh, LayoutContext layoutContext) {
        final float contentWidth = layoutInfo.getLayoutWidth();
        final float contentHeight = layoutInfo.getLayoutHeight();
        // The track is a third of the height and sits in the middle third, from contentHeight/3 to
        // 2*contentHeight/3.
        final float progressH = contentHeight / 3;
        mProgressObject = new ColorProgressObject(0, progressH, contentWidth,
                progressH);
        layoutInfo.addGraphicsObject(mProgressObject);
        layoutInfo.setContentWidth(contentWidth);
        layoutInfo.setContentHeight(contentHeight);
        layoutInfo.setLayoutStage(refresh);
        // The thumb is a square as wide as the full height; its left edge is moved later by
        // refreshDrawable.
        mThumbDrawableObject = new DrawableStatesObject(0, 0, (int)contentHeight, (int)contentHeight, false);
        layoutInfo.addGraphicsObject(mThumbDrawableObject);
        // Both states use the same image, so the thumb looks the same whether pressed or not.
        mThumbDrawableObject.addDrawableStatesResId(true, Resource.getDrawable("audio_seekbar_thumb"));
        mThumbDrawableObject.addDrawableStatesResId(false, Resource.getDrawable("audio_seekbar_thumb"));
    }

    /**
     * Register a callback to be invoked when the progress level changes.
     *
     * @param l the callback that should be called
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mOnSeekBarChangeListener = l;
    }

    /**
     * Every progress change both notifies the listener and invalidates the whole bar, so the moved
     * thumb is redrawn.
     */
    private final void onProgressRefresh(boolean fromUser) {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        }
        if (mEventCallback != null) {
            mEventCallback.invalidate(mLayoutInfo.createRect());
        }
    }

    private final void onStartTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this, getProgress());
        }
        if (mEventCallback != null) {
            mEventCallback.invalidate(mLayoutInfo.createRect());
        }
    }

    private final void onStopTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this, getProgress());
        }
        if (mEventCallback != null) {
            mEventCallback.invalidate(mLayoutInfo.createRect());
        }
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    final void onFingerMove(int x, int y) {
        // A move reports fromUser as true; setProgress never calls onProgressChanged, so
        // programmatic changes send no listener event.
        mProgress = caculateProgress(x, y);
        refreshDrawable();
        onProgressRefresh(true);
    }

    @Override
    final void onFingerPress(int x, int y) {
        // Press and release both snap progress to the finger position before the start or stop
        // callback, so the callback sees the new value.
        super.onFingerPress(x, y);
        mProgress = caculateProgress(x, y);
        refreshDrawable();
        onStartTrackingTouch();
    }

    @Override
    final void onFingerRelease(int x, int y) {
        mProgress = caculateProgress(x, y);
        refreshDrawable();
        onStopTrackingTouch();
    }

    @Override
    final void onFingerSingleTap(int x, int y) {
        // A single tap ends with the stop callback only, without a matching start callback.
        super.onFingerSingleTap(x, y);
        mProgress = caculateProgress(x, y);
        refreshDrawable();
        onStopTrackingTouch();
    }

    @Override
    public void refreshDrawable() {
        if (mProgressObject != null) {
            // The track gets the raw progress count, not a fraction of mMax.
            mProgressObject.setCurrentCount(mProgress);
        }
        if (mThumbDrawableObject != null) {
            final float contentWidth = mLayoutInfo.getContentWidth();
            // Example: mMax 100, progress 50, width 200 and a 30 px thumb give right = 200*0.5 -
            // 15 = 85, so the thumb centre sits at 100.
            final float percent = (mProgress * 1.0f) / mMax;
            // The right limit lets the thumb extend 2 px past the content width. With width 200
            // and thumb 30 it is 172.
            int minRight = (int)(contentWidth - mThumbDrawableObject.width) + 2;
            int right = (int)(contentWidth * percent - mThumbDrawableObject.width / 2);
            // Clamping keeps the thumb from moving left of 0 at low progress.
            mThumbDrawableObject.left = right < 0 ? 0 : (right > minRight ? minRight : right);
        }
    }

    /**
     * Maps x to 0..mMax. The origin is posX minus marginLeft, and the fraction is clamped to 0..1
     * so touches outside the bar give 0 or mMax.
     */
    private int caculateProgress(int x, int y) {
        final float contentWidth = mLayoutInfo.getContentWidth();
        float p = ((1.0f * (x - (mLayoutInfo.getPosX() - mLayoutInfo.getMarginLeft())))
                / contentWidth);
        p = p < 0 ? 0 : (p > 1 ? 1: p);
        // The value is truncated, not rounded. With mMax 100, p 0.999 gives 99.
        return (int)(mMax *  p);
    }

    /**
     * Set the current progress to the specified value.
     */
    public synchronized void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * Set the current progress to the specified value, clamped to 0..max.
     * The flag is not used.
     */
    private synchronized void setProgress(int progress, boolean animate) {
        // Out-of-range input is clamped, not rejected. -5 becomes 0 and 150 becomes 100 when mMax
        // is 100.
        if (progress < 0) {
            progress = 0;
        }

        if (progress > mMax) {
            progress = mMax;
        }

        if (progress != mProgress) {
            mProgress = progress;
        }

        // The redraw runs even when the value is unchanged.
        refreshDrawable();
        if(mEventCallback != null && mLayoutInfo != null){
            mEventCallback.invalidate(mLayoutInfo.createRect());
        }
    }
}
