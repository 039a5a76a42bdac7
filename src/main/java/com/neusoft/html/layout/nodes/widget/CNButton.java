/*
 * A two-state push button drawn on the page as a background picture with text centered over it.
 * The constructor picks default drawables and a text size, and then layoutStage1 builds a
 * DrawableStatesObject covering the layout box, with one drawable for each checked state, plus a
 * centered TextObject, and reports the box as the content size. setChecked flips the state, passes
 * it to the drawn object through refreshState and notifies the listener. A text size change is
 * read only at the next layout, while setText also updates a text object that has already been
 * built.
 */
package com.neusoft.html.layout.nodes.widget;

import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;

import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.elements.support.graphic.DrawableStatesObject;
import com.neusoft.html.elements.support.graphic.TextObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class CNButton extends CNView{
	public interface OnCheckedChangeListener{
		void onCheckedChanged(CNButton ibtn, boolean isChecked);
	}
	protected PositionType mTextPosition = PositionType.CENTER;
	/**
	 * Pixel size read by layoutStage1; the constructor replaces this 18.0 start value with 14 sp
	 * converted to pixels.
	 */
	private float mTextSize = 18.0f;
	protected int mCheckedResId;
	protected int mUnCheckedResId;

	protected boolean mChecked;
	protected OnCheckedChangeListener mOnCheckedChangeListener;
	private TextObject mTextObj;
	
	public CNButton(LayoutInfo layoutInfo, EventCallback callback) {
		super(layoutInfo, callback);
		
		mTextPosition = PositionType.LEFT;
		
		mChecked = false;
		// Arguments go checked first, so the checked state shows button_pressed and the unchecked
		// state shows button_release.
		setCheckSateResId(Resource.getDrawable("button_release"),Resource.getDrawable("button_pressed"));
		
		//启用点击检测
		setClickable(true);
		setTextSize(14.0f);
	}

	@Override
	public void layoutStage1(MebPageEntry pageEntry, LayoutInfo layoutInfo,LayoutStage stage, LayoutContext context) {
		//内容宽度、高度.
		float hold_w = layoutInfo.getLayoutWidth();
		float hold_h = layoutInfo.getLayoutHeight();
		float posX = layoutInfo.getPosX();
		float posY = layoutInfo.getPosY();
		
		//描述文案字体,字号
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(mTextSize);
		textPaint.setColor(0xff666666);
		
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		float fontSpaceTop = metrics.ascent;
		float fontSpaceBottom = metrics.descent;
		// Ascent is negative, so descent minus ascent is the full glyph height, e.g. descent 4 and
		// ascent -14 give 18.
		float fontHeight = fontSpaceBottom - fontSpaceTop;
		
		//设置背景
		mBackgroundObject = new DrawableStatesObject(0, 0,(int) hold_w, (int) hold_h,mChecked);
		layoutInfo.addGraphicsObject(mBackgroundObject);
		mBackgroundObject.addDrawableStatesResId(true, mCheckedResId);
        mBackgroundObject.addDrawableStatesResId(false, mUnCheckedResId);
        
		if (mText == null) {
			mText = "";
		}
		
		// 设置按钮文字
		float text_w = textPaint.measureText(mText);
		// Horizontally centered: width 200 and text 60 put x at 70. The baseline is the top of a
		// vertically centered glyph box plus the ascent: height 40, ascent -14, descent 4 gives 11
		// + 18 - 4 = 25.
		mTextObj = new TextObject(mText, ((hold_w - text_w) / 2), 0f,(hold_h - fontHeight) / 2.0f + fontHeight - fontSpaceBottom, textPaint);
		layoutInfo.addGraphicsObject(mTextObj);
		
		// Position is written back unchanged; the button fills the whole layout box.
		layoutInfo.setPosX(posX);
		layoutInfo.setContentWidth(hold_w);
		layoutInfo.setContentHeight(hold_h);
		layoutInfo.setLayoutStage(stage);
	}
	
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
		mOnCheckedChangeListener = listener;
	}
	
	public void setChecked(boolean checked) {
		// Only a real change redraws and notifies, so setting the same value again does nothing.
		if (mChecked != checked) {
			mChecked = checked;
			refreshState();
			
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
			}
		}
	}
	
	/**
	 * Subclasses override this to switch a different graphics object. Before layout the object is
	 * null and only mChecked changes.
	 */
	protected void refreshState(){
		if (mBackgroundObject != null) {
			mBackgroundObject.setCurrentState(mChecked);
		}
	}
	
	public void setTextPosition(PositionType position) {
		mTextPosition = position;
	}
	
	public void setCheckSateResId(int checkedResId, int unCheckedResId) {
		mCheckedResId = checkedResId;
		mUnCheckedResId = unCheckedResId;
	}
	
	@Override
	public void setText(String text){
		super.setText(text);
		// Before the first layout there is no text object, so the text is held only in the base
		// field until layoutStage1 reads it.
		if (mTextObj != null) {
			mTextObj.setText(text);
		}
	}
	
	/***
	 * set Text Size (sp)
	 * @param size
	 */
	public void setTextSize(float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
	
	/***
	 * set Txt Size 
	 * @param unit
	 * @param size
	 */
	public void setTextSize(int unit, float size) {
		// Converts with the system display metrics and truncates to an int, e.g. 14 sp at a scaled
		// density of 2.0 gives 28.
		int textSize = (int) TypedValue.applyDimension(unit, size,
				Resources.getSystem().getDisplayMetrics());
		mTextSize = textSize;
	}
	

}
