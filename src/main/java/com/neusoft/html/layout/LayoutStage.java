package com.neusoft.html.layout;

/**
 * 排版阶段
 */
public enum LayoutStage {
	/**
	 * Stages of the layout process, kept per layout info. NONE is the state set by every
	 * constructor.
	 */
	NONE, /*现在不在排版处理状态*/
	STAGE1, /*正在进行议程1的处理*/
	STAGE2 /*正在进行议程2的处理*/
}
