/*
 * Holds one private type code, set to -1 at creation, with no accessors.
 */
package com.obletec.bplusc.presenter.model;

public class PhysicalBookDesc {
	
	/**
	 * 书籍类型
	 * 默认值-1
	 */
	private int type = -1;

}
