/*
 * TextSwitcher subclass that keeps a cached string; clearText drops that cache without changing
 * the displayed text.
 */
package com.obletec.bplusc.reader.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

public class TTSTextSwitcher extends TextSwitcher {
    private int maxLength = 10;
    private String cachedText;
    private int currentIndex = 0;

    public TTSTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearText() {
        cachedText = null;
    }
}
