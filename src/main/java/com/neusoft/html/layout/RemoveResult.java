package com.neusoft.html.layout;

/**
 * What moving a node to the page bounds did: kind 2 means it was removed, kind 3 that it was kept
 * and its images scaled; [startOffset, endOffset) is the chapter range concerned.
 */
public class RemoveResult {
	/**
	 * Only kinds 2 and 3 have a meaning given here; all fields are fixed at construction.
	 */
	public final int kind;
	public final int startOffset;
	public final int endOffset;

	public RemoveResult(int kind, int startOffset, int endOffset) {
		this.kind = kind;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}
}
