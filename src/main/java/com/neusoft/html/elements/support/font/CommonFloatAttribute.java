/*
 * A font attribute that holds a float under any key; getFloatValue unboxes it, and throws
 * ClassCastException if setValue stored something else.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

public class CommonFloatAttribute extends FontAttribute {
    public CommonFloatAttribute(Parameter key, float value) {
        mKey = key;
        mValue = value;
    }
    public float getFloatValue(){
        return (Float)mValue;
    }
}
