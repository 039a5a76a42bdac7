/*
 * A MebPageEntry for plain text pages. After layoutStage2 its own offset and length span its first
 * to last unit node. getPlainText joins each unit node's text and caches it, while
 * getSequenceCharacters renumbers unit nodes consecutively from zero and collects the Character
 * nodes. isBlockEnd always returns false.
 */
package com.neusoft.html.text;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.CustomizeNode;
import com.neusoft.html.layout.nodes.MebPageEntry;

import java.util.ArrayList;
import java.util.List;

public class TextPageEntry extends MebPageEntry {
	private String cachedText;

	public TextPageEntry(LayoutInfo info, LayoutContext context) {
		super(info, context);
	}

	public void layoutStage2(MebPageEntry entry, LayoutInfo info, LayoutContext context) {
		super.layoutStage2(entry, info, context);
		if(mUnitNodes != null && mUnitNodes.size() > 0) {
			LayoutableNode first = (LayoutableNode) mUnitNodes.get(0);
			LayoutableNode last = (LayoutableNode) mUnitNodes.get(mUnitNodes.size() - 1);
			setOffset(first.getOffset());
			// First unit at offset 40, last at 90 with length 5: the page gets offset 40 and
			// length 55.
			setContentLength(((last.getOffset() + last.getContentLength()) - first.getOffset()));
		}
	}
	
	public String getPlainText() {
		// An empty cached string counts as missing, so an empty page rebuilds the text on every
		// call.
		if (cachedText == null || cachedText.length() <= 0) {
			mUnitNodes = pickUpUnitNodes();
			StringBuffer buffer = new StringBuffer("");
			for (LayoutableNode node : (List<LayoutableNode>) mUnitNodes) {
				// Every unit node must be a CustomizeNode, or the cast throws.
				buffer.append(((CustomizeNode) node).getText());
			}
			cachedText = buffer.toString();
		}
		return cachedText;
	}

	public List getSequenceCharacters() {
		if (mCharacters == null || mCharacters.size() <= 0) {
			mCharacters = new ArrayList<com.neusoft.html.layout.nodes.Character>();
			mUnitNodes = pickUpUnitNodes();
			int start = 0;
			for (LayoutableNode node : (List<LayoutableNode>) mUnitNodes) {
				// Overwrites node offsets with page-relative positions: lengths 1, 1 and 2 give
				// offsets 0, 1 and 2.
				node.setOffset(start);
				start += node.getContentLength();
				if (node instanceof com.neusoft.html.layout.nodes.Character)
					mCharacters.add((com.neusoft.html.layout.nodes.Character) node);
			}
		}
		return mCharacters;
	}

	public boolean isBlockEnd(int offset) {
		return false;
	}
}
