package com.neusoft.html.elements.support.font;

/**
 * 字体大小属性
 * 
 * 
 */
public class FontSize extends FontAttribute {

}
