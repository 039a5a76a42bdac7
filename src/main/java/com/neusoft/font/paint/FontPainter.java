/*
 * Declares the text-measuring and styling calls layout code needs from a paint, with the typeface
 * taken as Object so callers need not use Android's Typeface type; FontPaint implements it over
 * TextPaint.
 */
package com.neusoft.font.paint;

import android.graphics.Paint;

import com.neusoft.html.elements.support.font.FontColor;

public interface FontPainter {
    public int getTextWidths(final String text, float[] widths);

    public void setTextSize(float textSize);

    public float getTextSize();

    public void setFakeBoldText(boolean fake);

    public void setUnderlineText(boolean underline);

    public void setTextSkewX(float skewX);

    public void setTypeface(Object typeFace);

    public void setDensity(float density);

    public Paint.FontMetrics getFontMetrics();

    public void setFontColor(FontColor fontColor);

    public FontColor getFontColor();
}
