package com.neusoft.html.context;

/**
 * @Description: 边框风格
 */
public enum BorderStyle{
	/** 没有 */NONE,
	/** 点点 */DOTTED,
	/** 虚线 */DASHED,
	/** 实线 */SOLID,
	/** 双实线 */DOUBLE,
	/** 带有3D效果 */GROOVE,
	/** 带有3D效果 */RIDGE,
	/** 带有3D效果 */INSET,
	/** 带有3D效果 */OUTSET,
	/** 图片 */IMG,
	/** 圆角 */ROUND
}
