package com.neusoft.html;

/**
 * 绘制模式
 * 
 */
public enum LayoutMode {
	/** 单页排版 */
	SINGLE_SCREEN_MODE,
	/** 滚屏排版 */
	SCROLL_MODE,
	/** 多屏排版 */
	MULTIPAGE_MODE,
	/** 高级排版 */
	ADVANCED_MODE,
}
