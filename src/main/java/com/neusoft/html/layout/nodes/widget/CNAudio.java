/*
 * Builds an audio player widget out of five child controls: a quality button, a play/pause button,
 * a seek bar and two time labels. Their boxes are fractions of the parent width, and the height is
 * the width times a fixed ratio. setLayoutInformation must run before layoutStage1 or any label
 * refresh, because it creates the controls that those steps use. Button clicks and seek-bar events
 * go out through the event callback, and setAudioTime and setAudioQuality push playback state back
 * in. setData picks the URL to play and clears the cached list of qualities.
 */
package com.neusoft.html.layout.nodes.widget;

import android.view.Gravity;

import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.StrokeRectObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.MediaQuality;

public class CNAudio extends CNView {
    /**
     * For example, a width of 600 gives a height of 94.2.
     */
    private static final float WH_RATIO=0.157f;//播放器高度与宽度的比例
    private MediaData mData = new MediaData();
    /**
     * Not null after setData, because a missing match is replaced with an empty MediaUrl.
     */
    MediaData.MediaUrl mMediaUrl = new MediaData.MediaUrl();

    /**
     * Cache for getQualities, cleared by setData.
     */
    private MediaQuality[] mQualities = null;

    private CNSeekBar mSeekBar;
    private CNTextView mTotalTimeView;
    private CNTextView mCurrentTimeView;
    CNButton mPlayButton;
    CNButton mQualityButton;
    private int mTotalTime = 100;//Audio总时间
    private int mCurrentTime = 0;//当前播放到的位置
    private boolean mIsAudioLoaded = false;

    public CNAudio(LayoutInfo layoutInfo, EventCallback eventCallback) {
        super(layoutInfo, eventCallback);
    }

    /**
     * The quality label is refreshed only when the layout stage is not NONE, since mQualityButton
     * exists only after setLayoutInformation.
     */
    public void setData(MediaData data) {
        mData = data;
        mQualities = null;
        mMediaUrl = MediaData.matchResource(mData, data.src);
        if (mMediaUrl == null) {
            mMediaUrl = new MediaData.MediaUrl();
        }
        if (mLayoutInfo != null && mLayoutInfo.getLayoutStage() != LayoutStage.NONE) {
            refreshQualityDrawable();
        }
    }

    /**
     * The label comes from the current URL's quality; MEDIUM is used only when mMediaUrl is null,
     * and a quality outside the three cases leaves the text unchanged.
     */
    private void refreshQualityDrawable() {
        MediaQuality quality = MediaQuality.MEDIUM;
        if (mMediaUrl != null)
            quality = mMediaUrl.mQuality;

        switch (quality) {
            case LOW:
                mQualityButton.setText("流畅");
                break;
            case MEDIUM:
                mQualityButton.setText("标清");
                break;
            case HIGH:
                mQualityButton.setText("高清");
                break;
            default:
                break;
        }
    }

    /**
     * Shared by both buttons and told apart by identity; clicks from any other view do nothing.
     */
    private CNView.OnClickListener mOnClickListener = new OnClickListener() {

        public void onClick(CNView v) {
            if (v == mQualityButton) {
                if (mEventCallback != null) {
                    mEventCallback.changeAudioQuality(CNAudio.this, mMediaUrl, getQualities());
                }
            } else if (v == mPlayButton) {
                // From the start value 2, taps give 1 (checked), then 3 (unchecked), then 4
                // (checked), then 3 again; states 1 and 4 both fall to the default and become 3.
                switch (mAudioState) {
                    case 2:
                        mAudioState = 1;
                        break;
                    case 3:
                        mAudioState = 4;
                        break;

                    default:
                        mAudioState = 3;
                        break;
                }

                mPlayButton.setChecked(mAudioState == 1 || mAudioState == 4);

                // The callback gets the new state before the widget's rectangle is invalidated.
                if (mEventCallback != null) {
                    mEventCallback.playAudio(CNAudio.this, mMediaUrl, mAudioState);
                    mEventCallback.invalidate(mLayoutInfo.createRect());
                }
            }
        }
    };

    /**
     * Each seek-bar event is forwarded with the current URL and a phase constant; start and stop
     * events always pass fromUser as true.
     */
    private CNSeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new CNSeekBar.OnSeekBarChangeListener() {

        //当进度条停止修改的时候触发
        //获取停止拖动SeekBar进度条时的进度值
        public void onStopTrackingTouch(CNSeekBar seekBar, int progress) {
            if (mEventCallback != null) {
                mEventCallback.onAudioProgressChanged(CNAudio.this, mMediaUrl.mUrl, progress, true, CNSeekBar.STOP_TOUCH);
            }

        }

        //当进度条开始修改的时候触发
        //获取开始拖动SeekBar进度条时的进度值
        public void onStartTrackingTouch(CNSeekBar seekBar, int progress) {
            if (mEventCallback != null) {
                mEventCallback.onAudioProgressChanged(CNAudio.this, mMediaUrl.mUrl, progress, true, CNSeekBar.START_TOUCH);
            }

        }

        //进度条发生改变的时候触发  而且第三个参数依然是反映是否是用户引起的
        public void onProgressChanged(CNSeekBar seekBar, int progress, boolean fromUser) {
            if (mEventCallback != null) {
                mEventCallback.onAudioProgressChanged(CNAudio.this, mMediaUrl.mUrl, progress, fromUser, CNSeekBar.CHANGE_TOUCH);
            }

        }
    };

    /**
     * Slots are fixed, 0 MEDIUM, 1 HIGH, 2 LOW; a missing quality leaves null in its slot. Cached
     * until the next setData.
     */
    final MediaQuality[] getQualities() {
        if (mQualities == null) {
            mQualities = new MediaQuality[3];
            if (mData.findQualityResource(MediaQuality.MEDIUM) != null) {
                mQualities[0] = MediaQuality.MEDIUM;
            }
            if (mData.findQualityResource(MediaQuality.HIGH) != null) {
                mQualities[1] = MediaQuality.HIGH;
            }
            if (mData.findQualityResource(MediaQuality.LOW) != null) {
                mQualities[2] = MediaQuality.LOW;
            }
        }
        return mQualities;
    }

    /**
     * Clears the children and rebuilds all five controls on each call, adding them in this order:
     * quality, play, seek bar, current time, total time. Always returns true.
     */
    @Override
    public boolean setLayoutInformation(MebPageEntry pageEntry, LayoutInfo parentLayoutInfo, LayoutContext context) {
        mChildrenNodes.clear();

        {
            float eleX = parentLayoutInfo.getPosX();//元素左边框相对于body的x坐标
            float eleY = parentLayoutInfo.getPosY();//元素左边框相对于body的y坐标
            float eleWidth = parentLayoutInfo.getLayoutWidth();//元素的宽度
            float eleHeight = eleWidth * WH_RATIO;//元素的高度

            float childX, childY, childWidth, childHeight;
            LayoutInfo layoutInfo;
            // With a width of 600 (height 94.2), the quality button sits at x + 480 and y +
            // 16.956, with size 98.4 by 63.114.
            childX = eleX + eleWidth * 0.8f;//离清晰度文本框左边框偏移宽度的位置
            childY = eleY + eleHeight * 0.18f;//离清晰度文本框顶部偏移高度的位置
            childWidth = eleWidth * 0.164f;//清晰度文本框的宽度
            childHeight = eleHeight * 0.67f;//清晰度文本框的高度
            layoutInfo = new LayoutInfoImpl(pageEntry);
            {
                mQualityButton = new CNButton(layoutInfo, pageEntry);
                mQualityButton.setOnClickListener(mOnClickListener);
                mQualityButton.setText("高清");//默认清晰度：高清
                mChildrenNodes.add(mQualityButton);
                layoutInfo.setPosX(childX);
                layoutInfo.setPosY(childY);
                layoutInfo.setLayoutWidth(childWidth);
                layoutInfo.setLayoutHeight(childHeight);
            }
            float spaceLeft = eleX + eleWidth * 0.0328f;//播放暂停按钮控件距离父控件左边框的距离
            childX = spaceLeft;
            childWidth = eleWidth * 0.0725f;
            childHeight = eleHeight * 0.5f;
            // Vertically centred: half the element's height, offset by a quarter of it; at width
            // 600 the play button is 43.5 by 47.1 at x + 19.68 and y + 23.55.
            childY = eleY + (eleHeight - childHeight) / 2;//离播放暂停按钮的顶部偏移高度的位置
            layoutInfo = new LayoutInfoImpl(pageEntry);
            {
                mPlayButton = new CNButton(layoutInfo, pageEntry);
                mPlayButton.setOnClickListener(mOnClickListener);
                mPlayButton.setText(null);
                mPlayButton.setCheckSateResId(Resource.getDrawable("audio_play_release"), Resource.getDrawable("audio_pause_release"));
                mChildrenNodes.add(mPlayButton);
                layoutInfo.setPosX(childX);
                layoutInfo.setPosY(childY);
                layoutInfo.setLayoutWidth(childWidth);
                layoutInfo.setLayoutHeight(childHeight);
            }
            // childHeight still holds the play button's height here; at width 600 the seek bar
            // starts at x + 19.68 + 47.1 + 9 = x + 75.78 and is 384 wide.
            childX = spaceLeft + childHeight + eleWidth * 0.015f;//播放进度控件距离父控件左边框的距离
            childWidth = eleWidth * 0.64f;
            childHeight = eleHeight * 0.45f;
            childY = eleY + (eleHeight - childHeight) / 2;
            layoutInfo = new LayoutInfoImpl(pageEntry);
            {
                mSeekBar = new CNSeekBar(layoutInfo, pageEntry);
                mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
                mChildrenNodes.add(mSeekBar);
                layoutInfo.setPosX(childX);
                layoutInfo.setPosY(childY);
                layoutInfo.setLayoutWidth(childWidth);
                layoutInfo.setLayoutHeight(childHeight);
            }

            // childWidth still holds the seek bar's width: 384 - 19.2 = 364.8. The next x shift
            // then uses this new width, 364.8 / 20 = 18.24, which puts the label at x + 94.02.
            childWidth = eleWidth * 0.64f - childWidth / 20;//已播放时间文本框控件的宽度
            childHeight = eleHeight * 0.4f;
            childY = eleY;//与父控件顶部对齐
            childX = childX + childWidth / 20;
            layoutInfo = new LayoutInfoImpl(pageEntry);
            {
                mCurrentTimeView = new CNTextView(layoutInfo, pageEntry);
                mCurrentTimeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);//左对齐, 垂直居中
                mCurrentTimeView.setTextSize(11);
                mCurrentTimeView.setText("00:00");
                // Both time labels start at visibility 1, and setAudioTime switches them to 0.
                mCurrentTimeView.setVisibility(1);
                mChildrenNodes.add(mCurrentTimeView);
                layoutInfo.setPosX(childX);
                layoutInfo.setPosY(childY);
                layoutInfo.setLayoutWidth(childWidth);
                layoutInfo.setLayoutHeight(childHeight);
            }
            // The total-time label reuses the current-time label's exact box; only its right
            // gravity keeps the two texts apart.
            layoutInfo = new LayoutInfoImpl(pageEntry);
            {
                mTotalTimeView = new CNTextView(layoutInfo, pageEntry);
                mTotalTimeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);//右对齐, 垂直居中
                mTotalTimeView.setTextSize(11);
                mTotalTimeView.setText("03:25");
                mTotalTimeView.setVisibility(1);
                mChildrenNodes.add(mTotalTimeView);
                layoutInfo.setPosX(childX);
                layoutInfo.setPosY(childY);
                layoutInfo.setLayoutWidth(childWidth);
                layoutInfo.setLayoutHeight(childHeight);
            }


        }

        return true;
    }

    /**
     * The widget's size depends only on its width. The stroke rectangle is inserted at index 0,
     * ahead of any graphics objects already present. The label refresh here needs the button
     * created by setLayoutInformation.
     */
    @Override
    public void layoutStage1(MebPageEntry pageEntry, LayoutInfo parentLayoutInfo, LayoutStage layoutStage, LayoutContext context) {
        float width = parentLayoutInfo.getLayoutWidth();
        float height = width * WH_RATIO;//元素的高度
        parentLayoutInfo.setContentWidth(width);
        parentLayoutInfo.setContentHeight(height);
        parentLayoutInfo.insertGraphicsObject(new StrokeRectObject(0, 0, width, height, StrokeRectObject.SHADERLAYER_COLOR), 0);
        parentLayoutInfo.setLayoutStage(layoutStage);
        refreshQualityDrawable();
    }

    public void setAudioQuality(MediaQuality quality) {
        if (mData == null)
            return;

        // A quality with no resource keeps the current URL and its label.
        MediaData.MediaUrl mediaUrl = mData.findQualityResource(quality);
        // The identity check means the label is refreshed and the widget redrawn only when a
        // different URL object is chosen.
        if (mediaUrl != null && mediaUrl != mMediaUrl) {
            mMediaUrl = mediaUrl;
            refreshQualityDrawable();
            if (mEventCallback != null) {
                mEventCallback.invalidate(mLayoutInfo.createRect());
            }
        }
    }

    /**
     * When either label is hidden, both are switched to visibility 0 together. The play button's
     * checked state follows isPlaying, but mAudioState is not changed.
     */
    public void setAudioTime(String totalTime, String currentTime, int currentProgress, boolean isPlaying) {
        if (mTotalTimeView != null && mCurrentTimeView != null
                && (!mTotalTimeView.isVisible() || !mCurrentTimeView.isVisible())) {
            mTotalTimeView.setVisibility(0);
            mCurrentTimeView.setVisibility(0);
        }

        if (mTotalTimeView != null) {
            mTotalTimeView.setText(totalTime);
        }
        if (mCurrentTimeView != null) {
            mCurrentTimeView.setText(currentTime);
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(currentProgress);
        }
        if (mPlayButton != null) {
            mPlayButton.setChecked(isPlaying);
        }


    }

    /**
     * Read and advanced only by the play button's click handler; it starts at 2.
     */
    int mAudioState = 2;//播放暂停状态
}
