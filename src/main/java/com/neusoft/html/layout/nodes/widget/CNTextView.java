/*
 * Lays out one line of text as a single TextObject inside the node's layout box. The constructor
 * sets a grey colour and the default size on the shared Paint. layoutStage1 measures the text with
 * that Paint, places it by gravity and records the measured size as the content size. setText
 * re-runs layoutStage1 once a layout stage exists, so the existing TextObject is updated in place.
 */
package com.neusoft.html.layout.nodes.widget;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.util.TypedValue;
import android.view.Gravity;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.TextObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

/**
 * @Description:显示文本控件
 *
 */
public class CNTextView extends CNView {
    /**
     * Starts as 16 sp, but setTextSize overwrites it with a pixel value truncated to a whole
     * number.
     */
    private float mTextSize = 16;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextObject mTextObj;

    public CNTextView(LayoutInfo layoutInfo,EventCallback eventCallback) {
        super(layoutInfo,eventCallback);
        mPaint.setColor(0xFF666666);
        setTextSize(mTextSize);

    }

    @Override
    public void layoutStage1(MebPageEntry page, LayoutInfo layoutInfo,
            LayoutStage refresh,LayoutContext context) {
        final float contentWidth = layoutInfo.getLayoutWidth();
        final float contentHeight = layoutInfo.getLayoutHeight();

        final FontMetrics fm = mPaint.getFontMetrics();
        // ascent is negative, so this is the full line height; for ascent -15 and descent 5 it is
        // 20.
        final float fontHeight = (fm.descent - fm.ascent);
        float y = 0;
        float x = 0;
        // A null text becomes "" so measureText and the TextObject always get a string.
        if(mText == null){
            mText = "";
        }
        final float fontWidth = mPaint.measureText(mText);
        final int gravity = getGravity();

        // Only these exact gravity values are handled; Gravity.CENTER equals CENTER_VERTICAL |
        // CENTER_HORIZONTAL and so uses the centred case, while any other value keeps x = y = 0.
        switch (gravity) {
            case Gravity.LEFT:
                y = 0;
                x = 0;
                break;
            case Gravity.CENTER_VERTICAL | Gravity.LEFT:
                // For a box 40 high and a 20-high line, the top of the text sits at y = 10.
                y = (contentHeight - fontHeight) / 2;
                x = 0;
                break;
            case Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL:
                y = (contentHeight - fontHeight) / 2;
                x = (contentWidth - fontWidth) / 2;
                break;
            case Gravity.RIGHT:
                y = 0;
                x = contentWidth - fontWidth;
                break;
            case Gravity.CENTER_VERTICAL | Gravity.RIGHT:
                y = (contentHeight - fontHeight) / 2;
                x = contentWidth - fontWidth;
                break;
            default:
                break;
        }

        // Moves y from the top of the line to the baseline: with ascent -15 and descent 5, y grows
        // by 15.
        y += fontHeight - fm.descent;
        // The first layout adds the object; later layouts reuse it so repeated calls do not stack
        // duplicate text.
        if (mTextObj == null) {
            mTextObj = new TextObject(mText,x,0,y,mPaint);
            layoutInfo.addGraphicsObject(mTextObj);
        } else {
            mTextObj.setUp(mText, x, 0, y, mPaint);
        }
        layoutInfo.setContentWidth(fontWidth);
        layoutInfo.setContentHeight(fontHeight);
        layoutInfo.setLayoutStage(refresh);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        // Before the first layout stage there is nothing to redraw, so only the stored text
        // changes.
        if(mLayoutInfo != null && mLayoutInfo.getLayoutStage() != LayoutStage.NONE){
            layoutStage1(mLayoutInfo.getPageEntry(), mLayoutInfo, mLayoutInfo.getLayoutStage(), mLayoutContext);
        }
    }

    public void setTextSize(float size){
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextSize(int unit, float size){
        // Converts through the system display metrics: 16 sp at a scaled density of 2 gives 32 px.
        mTextSize = (int) TypedValue.applyDimension(unit, size, Resources.getSystem().getDisplayMetrics());
        mPaint.setTextSize(mTextSize);
    }
}
