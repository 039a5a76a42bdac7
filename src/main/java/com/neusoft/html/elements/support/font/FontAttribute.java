package com.neusoft.html.elements.support.font;

import com.neusoft.html.context.Parameter;

/**
 * 抽象类，描述字体单个属性
 * 
 * 
 */
public abstract class FontAttribute {
    /**
     * 该属性的key
     */
    protected Parameter mKey;

    /**
     * 该属性的值
     */
    protected Object mValue;

    /**
     * 默认构造函数
     */
    public FontAttribute() {
        super();
    }

    /**
     * Leaves mValue null until setValue is called.
     */
    protected FontAttribute(Parameter key) {
        mKey = key;
    }

    /**
     * 构造函数
     * 
     * @param key
     *            参数key
     * @param value
     *            参数value
     */
    protected FontAttribute(Parameter key, Object value) {
        // Subclasses set mKey and mValue directly; their getters hand them back unchanged.
        mKey = key;
        mValue = value;
    }

    /**
     * 设置属性的值
     * 
     * @param value
     *            属性的值
     */
    public void setValue(Object value) {
        // Takes any Object; subclass getters that cast will fail on a value of the wrong type.
        mValue = value;
    }

    /**
     * 获取属性的值
     * 
     * @return 属性的值
     */
    public Object getValue() {
        return mValue;
    }

    /**
     * 获取属性的key
     * 
     * @return 属性的key
     */
    public Parameter getKey() {
        return mKey;
    }

    /**
     * 设置key
     * 
     * @param key
     *            属性的key
     */
    protected void setkey(Parameter key) {
        mKey = key;
    }
}
