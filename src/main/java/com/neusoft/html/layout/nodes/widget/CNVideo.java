/*
 * Builds a video block: a preview image, a row of three quality radio buttons under it, a play
 * button over the image and a background rectangle. setLayoutInformation recreates every child
 * node and computes its absolute position from the layout width. layoutStage1 sets the content
 * size, inserts the background and checks the radio button that matches the current URL's quality.
 * The radio listener keeps one button checked and asks the event callback to switch quality. A
 * click on the image or the play button asks the callback to play the current URL.
 */
package com.neusoft.html.layout.nodes.widget;

import android.util.Log;

import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.MediaBackgoundColorObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData.MediaUrl;
import com.neusoft.html.layout.nodes.widget.interactive.MediaQuality;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

public class CNVideo extends CNView {
    MediaData mData = new MediaData();
    CNImage mShotImage;
    /**
     * Stays non-null: setData replaces a failed match with an empty MediaUrl.
     */
    MediaUrl mMediaUrl = new MediaUrl();
    CNRadioButton mLRadioButton;
    CNRadioButton mMRadioButton;
    CNRadioButton mHRadioButton;
    CNButton mPlayButton;

    /**
     * Block height is 0.67 of the layout width; a width of 300 gives 201.
     */
    private static final float WH_RATIO = 0.67f; // height/width
    private static final float PLAY_RATIO = 0.3f; // Control the play button size
    private static final float IMG_PADDING_RATIO = 0.015f; // Control the space
    private static final float IMGWH_RATIO = 0.5628f; // height/width
    private static final float IMGW_RATIO = 0.97f; // width/layoutwidth

    public CNVideo(LayoutInfo layoutInfo, EventCallback eventCallback) {
        super(layoutInfo, eventCallback);
    }

    public void setData(MediaData data) {
        mData = data;
        // Looks up the URL entry matching the data's own src.
        mMediaUrl = MediaData.matchResource(mData, data.src);
        if (mMediaUrl == null) {
            mMediaUrl = new MediaUrl();
        }
        // The radio buttons exist only after layout, so their checked state is synced only when a
        // layout stage exists.
        if (mLayoutInfo != null && mLayoutInfo.getLayoutStage() != LayoutStage.NONE) {
            refreshQualityDrawable();
        }
    }

    private CNButton.OnCheckedChangeListener mRadioCheckedChangeListener = new CNButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CNButton button, boolean checked) {
            // Notifications for a button being unchecked return at once, so only a newly checked
            // button drives the logic.
            if (!checked) {
                return;
            }
            // Stays MEDIUM if the source is none of the three buttons.
            MediaQuality mediaQuality = MediaQuality.MEDIUM;
            if (button == mLRadioButton && checked) {
                mMRadioButton.setChecked(false);
                mHRadioButton.setChecked(false);
                mediaQuality = MediaQuality.LOW;
            } else if (button == mMRadioButton && checked) {
                mLRadioButton.setChecked(false);
                mHRadioButton.setChecked(false);
                mediaQuality = MediaQuality.MEDIUM;
            } else if (button == mHRadioButton && checked) {
                mLRadioButton.setChecked(false);
                mMRadioButton.setChecked(false);
                mediaQuality = MediaQuality.HIGH;
            }
            // If the data has no URL for the chosen quality, the buttons are reset from the
            // current URL's quality and redrawn, so the selection snaps back.
            MediaUrl url = mData.findQualityResource(mediaQuality);
            if (url != null) {
                CNVideo.this.mMediaUrl = url;
                if (checked && mEventCallback != null) {
                    mEventCallback.changeVideoQuality(CNVideo.this, mMediaUrl);
                }
            } else {
                refreshQualityDrawable();
                if(mEventCallback != null){
                    mEventCallback.invalidate(mLayoutInfo.createRect());
                }
            }
        }
    };

    /**
     * The image and the play button do the same thing: play the current URL, passing 1.
     */
    private OnClickListener mOnClickListener = new OnClickListener(){

        @Override
        public void onClick(CNView view) {
            if(view == mShotImage){
                if (mEventCallback != null) {
                    mEventCallback.playVideo(CNVideo.this, mMediaUrl , 1);
                }
            } else if (view == mPlayButton) {
                if (mEventCallback != null) {
                    mEventCallback.playVideo(CNVideo.this, mMediaUrl , 1);
                }
            }
        }};

    /**
     * Leaves exactly one button checked, matching the current URL's quality; a null URL counts as
     * medium. The buttons must already exist, so this needs a prior setLayoutInformation.
     */
    final void refreshQualityDrawable() {
        MediaQuality quality = mMediaUrl == null ? MediaQuality.MEDIUM : mMediaUrl.mQuality;
        switch (quality) {
            case LOW:
                mHRadioButton.setChecked(false);
                mMRadioButton.setChecked(false);
                mLRadioButton.setChecked(true);
                break;
            case MEDIUM:
                mHRadioButton.setChecked(false);
                mMRadioButton.setChecked(true);
                mLRadioButton.setChecked(false);
                break;
            case HIGH:
                mHRadioButton.setChecked(true);
                mMRadioButton.setChecked(false);
                mLRadioButton.setChecked(false);
                break;
        }
    }

    @Override
    public boolean setLayoutInformation(MebPageEntry page, LayoutInfo layoutInfo,
            LayoutContext context) {
        // Child positions are absolute, offset by this node's posX and posY.
        float marginX = layoutInfo.getPosX();
        float marginY = layoutInfo.getPosY();
        final float contentWidth = layoutInfo.getLayoutWidth();
        final float contentHeight = contentWidth * WH_RATIO;

        // With width 300: padding 4.5, imgW 291, imgH about 163.8. Because 2 × 0.015 + 0.97 = 1,
        // the image is centred horizontally.
        final float padding = contentWidth * IMG_PADDING_RATIO;

        float imgX = marginX + padding * 1;
        float imgY = marginY + padding * 1;
        float imgW = contentWidth * IMGW_RATIO;
        float imgH = imgW * IMGWH_RATIO;
        
        // Children are rebuilt on each call; clearing first stops earlier instances from staying
        // in the list.
        mChildrenNodes.clear();
        LayoutInfo childInfo = new LayoutInfoImpl(page);
        mShotImage = new CNImage(childInfo, page);
        String localPath = mData.imageAttr[0];
        mShotImage.setLocalPath(localPath);
        mShotImage.setScaleType(ScaleType.FILL);
        mShotImage.setOnClickListener(mOnClickListener);
        // With no local image path, the computed box size is used. Otherwise imageAttr[1] supplies
        // the height and imageAttr[2] the width.
        if (localPath == null || localPath.trim().length() == 0) {
            mShotImage.setImageHeight(String.valueOf(imgH));
            mShotImage.setImageWidth(String.valueOf(imgW));
        } else {
            mShotImage.setImageHeight(mData.imageAttr[1]);
            mShotImage.setImageWidth(mData.imageAttr[2]);
        }
        mChildrenNodes.add(mShotImage);

        childInfo.setPosX(imgX);
        childInfo.setPosY(imgY);
        childInfo.setLayoutWidth(imgW);
        childInfo.setLayoutHeight(imgH);

        // With width 300: radioH = 201 − 163.8 − 13.5 = 23.7. The row is 291 − 18 = 273 wide and
        // starts 13.5 in from the left. Each of the three buttons is 91 wide.
        float radioY = imgY + imgH + padding;
        float radioH = contentHeight - imgH - 3 * padding;
        float radioW = imgW - 4 * padding;
        float radioLeftAreaW = (contentWidth - radioW) / 2;
        float radioX = radioLeftAreaW + marginX;
        radioW = radioW / 3;

        childInfo = new LayoutInfoImpl(page);
        mLRadioButton = new CNRadioButton(childInfo, true, page);
        mLRadioButton.setOnCheckedChangeListener(mRadioCheckedChangeListener);
        mLRadioButton.setText("流畅");
        mLRadioButton.setScaleType(ScaleType.CENTER_LEFT);
        mChildrenNodes.add(mLRadioButton);

        childInfo.setPosX(radioX);
        childInfo.setPosY(radioY);
        childInfo.setLayoutWidth(radioW);
        childInfo.setLayoutHeight(radioH);

        childInfo = new LayoutInfoImpl(page);
        mMRadioButton = new CNRadioButton(childInfo, false, page);
        mMRadioButton.setOnCheckedChangeListener(mRadioCheckedChangeListener);
        mMRadioButton.setText("标清");
        mMRadioButton.setScaleType(ScaleType.CENTER);
        mChildrenNodes.add(mMRadioButton);

        childInfo.setPosX(radioX + radioW);
        childInfo.setPosY(radioY);
        childInfo.setLayoutWidth(radioW);
        childInfo.setLayoutHeight(radioH);

        childInfo = new LayoutInfoImpl(page);
        mHRadioButton = new CNRadioButton(childInfo, false, page);
        mHRadioButton.setOnCheckedChangeListener(mRadioCheckedChangeListener);
        mHRadioButton.setText("高清");
        mHRadioButton.setScaleType(ScaleType.CENTER_RIGHT);        
        mChildrenNodes.add(mHRadioButton);

        childInfo.setPosX(radioX + 2 * radioW);
        childInfo.setPosY(radioY);
        childInfo.setLayoutWidth(radioW);
        childInfo.setLayoutHeight(radioH);

        // The square button is 30% of the image height, about 49.1 in the example. It is centred
        // on the full width, which is also the image's centre: x ≈ marginX + 125.4.
        final float playH = PLAY_RATIO * imgH;
        final float playW = playH;
        final float playX = marginX + (contentWidth - playW) / 2;

        childInfo = new LayoutInfoImpl(page);
        mPlayButton = new CNButton(childInfo, page);
        mPlayButton.setOnClickListener(mOnClickListener);
        mPlayButton.setText("");
        mPlayButton.setCheckSateResId(Resource.getDrawable("video_release"),
                Resource.getDrawable("video_pressed"));
        mChildrenNodes.add(mPlayButton);

        childInfo.setPosX(playX);
        childInfo.setPosX(playX);
        // Centred on the image.
        childInfo.setPosY(imgY + (imgH - playH) / 2);
        childInfo.setLayoutWidth(playW);
        childInfo.setLayoutHeight(playH);

        return true;
    }

    @Override
    public void layoutStage1(MebPageEntry page, LayoutInfo layoutInfo,
            LayoutStage refresh, LayoutContext context) {
    	
        Log.i("", "zxc video layoutstage!");
        final float contentWidth = layoutInfo.getLayoutWidth();
        // Must use the same ratio as setLayoutInformation so the background covers every child.
        final float contentHeight = contentWidth * WH_RATIO;
        layoutInfo.setContentWidth(contentWidth);
        layoutInfo.setContentHeight(contentHeight);
        // The background goes in at index 0, ahead of any graphics objects already in the list.
        layoutInfo.insertGraphicsObject(new MediaBackgoundColorObject(0, 0,
                contentWidth, contentHeight),0);
        layoutInfo.setLayoutStage(refresh);
        refreshQualityDrawable();
    }

}
