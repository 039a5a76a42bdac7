/*
 * Pairs a Word array with a separate count, stored unchecked.
 */
package com.neusoft.html.elements.support.text;

public class LineOptions {
	public int mWordCount = 0;
	public Word[] mWords;
	
	public LineOptions(Word[] words, int wordCount) {
		mWords = words;
		mWordCount = wordCount;
	}

}
