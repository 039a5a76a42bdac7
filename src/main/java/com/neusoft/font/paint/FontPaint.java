/*
 * Adapts Android's TextPaint to the FontPainter interface, so layout code can pass a typeface as a
 * plain Object, set a display density and apply a FontColor whose value becomes the paint colour.
 * The font type starts as COMMON, and the other overrides hand straight through to TextPaint.
 */
package com.neusoft.font.paint;

import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.neusoft.html.elements.support.font.FontColor;

public class FontPaint extends TextPaint implements FontPainter {
    private FontType fontType;
    private FontColor fontColor;

    public FontPaint(int flags) {
        super(flags);
        fontType = FontType.COMMON;
    }


    @Override
    public void setTypeface(Object tf) {
        // The argument must be a Typeface; any other object throws ClassCastException here.
        super.setTypeface((Typeface) tf);
    }

    @Override
    public void setDensity(float density) {
        this.density = density;
    }

    @Override
    public void setFontColor(FontColor fontColor) {
        this.fontColor = fontColor;
        // The FontColor's value must be an Integer colour, because it is unboxed for TextPaint;
        // the FontColor itself is kept so getFontColor returns the same object.
        super.setColor((Integer) fontColor.getValue());
    }

    @Override
    public FontColor getFontColor() {
        return this.fontColor;
    }

    @Override
    public PathEffect setPathEffect(PathEffect effect) {
        return super.setPathEffect(effect);
    }

    @Override
    public void setStyle(Paint.Style style) {
        super.setStyle(style);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
    }
}
