/*
 * Holds a start and end int pair; nothing checks their order.
 */
package com.neusoft.html.elements.support.text;

public class Word {
	public int start = 0;
	public int end = 0;
	

	public Word(int start, int end) {
		this.start = start;
		this.end = end;
	}
}
