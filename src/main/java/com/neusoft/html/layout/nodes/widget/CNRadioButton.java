/*
 * A radio button laid out as a square state icon followed by its label. layoutStage1 sizes the
 * icon to the font height, centers icon and text vertically in the box, and moves the left
 * position for centered or right alignment according to mScaleType. A tap checks the button when
 * it is unchecked and never unchecks it, and refreshState updates the icon object instead of the
 * inherited background. The label size is 14 times the viewer density, whatever the inherited
 * setTextSize set.
 */
package com.neusoft.html.layout.nodes.widget;

import android.graphics.Paint;

import com.neusoft.html.HtmlViewer;
import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.elements.support.graphic.DrawableStatesObject;
import com.neusoft.html.elements.support.graphic.TextObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class CNRadioButton extends CNButton{
	private DrawableStatesObject mRadioObject;
	private TextObject mTextObj;
	
	public CNRadioButton(LayoutInfo layoutInfo, boolean selected, EventCallback callback) {
		super(layoutInfo, callback);
		
		mTextPosition = PositionType.LEFT;

		// Set directly, so the initial state does not notify a listener.
		mChecked = selected;
		setCheckSateResId(Resource.getDrawable("radio_checked"), Resource.getDrawable("radio_unchecked"));
		setClickable(true);

	}

	@Override
	public void layoutStage1(MebPageEntry pageEntry, LayoutInfo layoutInfo,
			LayoutStage stage, LayoutContext context) {
		// 内容长度
		float hold_w = layoutInfo.getLayoutWidth();
		// 内容高度
		float hold_h = layoutInfo.getLayoutHeight();
		// 起始点横坐标
		float leftX = layoutInfo.getPosX();
		// 起始点纵坐标
		float top_y = layoutInfo.getPosY();

		// 描述文案字体,字号
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Density-based size; the inherited mTextSize is not read here.
		float textSize = HtmlViewer.getIntance().getDensity() * 14;
		textPaint.setTextSize(textSize);
		// 描述文案字体颜色
		int color = 0xff666666;
		textPaint.setColor(color);

		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		textSize = textPaint.getTextSize();
		// 字体框上边缘
		float fontSpaceTop = metrics.ascent;
		// 字体框下边缘
		float fontSpaceBottom = metrics.descent;
		// 字体框高度
		float fontHeight = fontSpaceBottom - fontSpaceTop;

		if (mText == null) {
			mText = "";
		}
		// 描述文案长度:偏移量
		float text_w = textPaint.measureText(mText);

		// The text starts at 1.3 font heights, past the icon, which is one font height wide:
		// height 20 puts the icon at 0..20 and the text at 26.
		mTextObj = new TextObject(mText, fontHeight * 1.3f, 0f,
				(hold_h - fontHeight) / 2.0f + fontHeight - fontSpaceBottom, textPaint);

		//选择框宽度：内容高度+文字宽度
		float radioWidth = hold_h + text_w;
		//图标纵坐标：按字体高度垂直居中
		int radioTop = (int)(hold_h - fontHeight)/2;
		
		mRadioObject = new DrawableStatesObject(0, radioTop, (int) fontHeight, (int) fontHeight, mChecked);

		// CENTER with box width 300, radio width 140 and leftX 0 gives 80; other scale types keep
		// leftX.
		switch (mScaleType) {
		case CENTER:
			leftX = (hold_w - radioWidth)  / 2 + leftX;
			break;
		case CENTER_LEFT:
			leftX = 0.0f + leftX;
			break;
		case CENTER_RIGHT:
			leftX = hold_w - radioWidth + leftX;
			break;
		default:
			break;
		}
		
		mRadioObject.addDrawableStatesResId(true, mCheckedResId);
        mRadioObject.addDrawableStatesResId(false, mUnCheckedResId);
		
		layoutInfo.addGraphicsObject(mRadioObject);
		
		layoutInfo.addGraphicsObject(mTextObj);

		layoutInfo.setPosX(leftX);
		layoutInfo.setContentWidth(radioWidth);
		layoutInfo.setContentHeight(hold_h);
		layoutInfo.setLayoutStage(stage);
	}

	@Override
	void onFingerSingleTap(int x, int y) {
		super.onFingerSingleTap(x, y);
		
		// Runs after the base tap handling; checking only an unchecked button means the listener
		// fires once per change.
		if(!mChecked) {
			setChecked(true);
		}
	}
	
	@Override
	protected void refreshState(){
		// The drawn state lives on the icon, and it is null until the first layout.
		if (mRadioObject != null) {
			mRadioObject.setCurrentState(mChecked);
		}
	}
	
}
