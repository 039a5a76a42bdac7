/*
 * Plain holder of four public, mutable float margins with no checks on their values.
 */
package com.neusoft.html.elements.support.attributes;

/**
 * The four margins of a box.
 */
public class Margin {
	public float left;
	public float top;
	public float right;
	public float bottom;

	public Margin(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
