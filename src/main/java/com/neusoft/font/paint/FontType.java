/*
 * Enumerates font kinds; FontPaint starts every instance as COMMON.
 */
package com.neusoft.font.paint;

public enum FontType {
    COMMON,
    HIFENG,
    HANYI
}
