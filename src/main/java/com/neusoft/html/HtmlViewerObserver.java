/*
 * Callback that returns a ParagraphEntry, with a boolean backward flag.
 */
package com.neusoft.html;

import com.neusoft.layout.node.ParagraphEntry;

public interface  HtmlViewerObserver {
	public ParagraphEntry getViewerEntry(boolean backward);
}
