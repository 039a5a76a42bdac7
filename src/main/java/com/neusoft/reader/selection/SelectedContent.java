package com.neusoft.reader.selection;

/**
 * The current text selection on a page: its text and its chapter range [startOffset, endOffset).
 */
public class SelectedContent {
	private final String mText;
	private final int mStartOffset;
	private final int mEndOffset;

	/**
	 * endOffset is exclusive: a range from 10 to 15 covers five characters, 10 through 14.
	 */
	public SelectedContent(String text, int startOffset, int endOffset) {
		mText = text;
		mStartOffset = startOffset;
		mEndOffset = endOffset;
	}

	public String getText() {
		return mText;
	}

	public int getStartOffset() {
		return mStartOffset;
	}

	public int getEndOffset() {
		return mEndOffset;
	}
}
