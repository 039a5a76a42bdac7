/*
 * An image element sized and drawn through GraphicHelper. layoutStage1 builds an ImageObject from
 * the local path, the declared width and height strings, the layout box and the scale type, using
 * the page-image variant when setIsPageImage(true) was called before layout. The object's size
 * becomes the content size. Taps open a zoomed view through the event callback, but they are
 * ignored until the object exists and has its bitmap. fitImage and modifyScale change the built
 * object afterwards, so they do nothing before layout.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.context.Constant;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.GraphicHelper;
import com.neusoft.html.elements.support.graphic.ImageObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class CNImage extends CNView {
    private  String mLocalPath;
	private  String mImageWidth;
    private  String mImageHeight;
    private ImageObject mImageObject;
    private boolean mIsPageImage = false;
	
	public CNImage(LayoutInfo layoutInfo, EventCallback callback) {
		super(layoutInfo,callback);
		// A tap asks the page to show the image zoomed.
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(CNView view) {
				showImageGestureView();
			}
		});
	}

	@Override
	public void layoutStage1(MebPageEntry pageEntry, LayoutInfo layoutInfo, LayoutStage stage, LayoutContext context) {
		String info = getImageLocalPath();
		
		// The flag is read only here, so it must be set before layout to have an effect.
		if(mIsPageImage){
			mImageObject = GraphicHelper.createPageImageObject(info, getImageWidth(), getImageHeight(), 
					layoutInfo.getLayoutWidth(), layoutInfo.getLayoutHeight(), mScaleType);
		}
		else{
			mImageObject = GraphicHelper.createImageObject(info, getImageWidth(), getImageHeight(), 
					layoutInfo.getLayoutWidth(), layoutInfo.getLayoutHeight(), mScaleType);
		}

		layoutInfo.addGraphicsObject(mImageObject);
		layoutInfo.setContentWidth(mImageObject.width);
		layoutInfo.setContentHeight(mImageObject.height);
		// Records the image fake character for this node.
		layoutInfo.setFakeCharactor(Constant.IMAGE_SPACE);
		layoutInfo.setLayoutStage(stage);
	}
	
	public void setIsPageImage(boolean value) {
		mIsPageImage = value;
	}

	@Override
	public boolean isBlockLayoutNode() {
		return true;
	}

	@Override
	public boolean isBlock() {
		return false;
	}

	public void setLocalPath(String localPath) {
		mLocalPath = localPath;
	}
	
	public String getImageLocalPath() {
		return mLocalPath;
	}
	
	public String getImageWidth() {
		return mImageWidth;
	}

	public String getImageHeight() {
		return mImageHeight;
	}
	public void setImageWidth(String width) {
		mImageWidth = width;
	}
	public void setImageHeight(String height) {
		mImageHeight = height;
	}
	
	public void showImageGestureView(){
		if(mEventCallback != null && mLayoutInfo != null){
			// Passes the widget's current rectangle so the zoomed view can start from where the
			// image sits.
			mEventCallback.showZoomedImage(this, getImageLocalPath(), mLayoutInfo.createRect());
		}
	}
	
	@Override
	void onFingerSingleTap(int x, int y) {
		// 图片未加载完成时不响应点击
		if(mImageObject == null || mImageObject.isWaitBmp){
		 	return ;
		}
		
		super.onFingerSingleTap(x, y);
	}
	
	public void fitImage() {
		if (mImageObject != null) {
			// Moves the image's inner offset into the node position and then zeroes it, so the
			// drawn spot stays the same; a second call adds nothing.
			mLayoutInfo.setPosX(mLayoutInfo.getPosX() + mImageObject.left);
			mLayoutInfo.setPosY(mLayoutInfo.getPosY() + mImageObject.top);
			mImageObject.left = mImageObject.top = 0;
		}
	}

	public boolean modifyScale(float bottomOfViewport) {
		boolean ret = false;
		if (null != mLayoutInfo && null != mImageObject) {
			float originalWidth = mImageObject.width;
			// Only shrinks, and keeps the aspect ratio: height 800, width 600 and a bottom of 400
			// give 300 by 400. Returns true only when it shrank.
			if (mImageObject.height > bottomOfViewport) {
				originalWidth = originalWidth*bottomOfViewport/mImageObject.height;
				mImageObject.width   = (int)originalWidth;
				mImageObject.height = (int)bottomOfViewport;
				mLayoutInfo.setContentWidth(mImageObject.width);
				mLayoutInfo.setContentHeight(mImageObject.height);
				
				ret = true;
			}
		}
		return ret;
	}
}
