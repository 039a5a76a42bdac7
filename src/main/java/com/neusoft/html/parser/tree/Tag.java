package com.neusoft.html.parser.tree;

import java.util.HashMap;
import java.util.Map;

/**
 * A tag name and whether it lays out as a block; the block tags are those jsoup knows as blocks.
 */
public class Tag {
	private static final Map<String, Tag> TAGS = new HashMap<String, Tag>();

	private final String mName;
	private final boolean mIsBlock;

	private Tag(String name, boolean isBlock) {
		mName = name;
		mIsBlock = isBlock;
	}

	/**
	 * Synchronized because the shared HashMap is not thread-safe.
	 */
	public static synchronized Tag valueOf(String name) {
		// The trimmed, lower-case name is the key, so " DIV" and "div" give the same instance.
		String key = name.trim().toLowerCase();
		Tag tag = TAGS.get(key);
		if (tag == null) {
			// Names that jsoup does not know are never block.
			tag = new Tag(key, org.jsoup.parser.Tag.isKnownTag(key)
					&& org.jsoup.parser.Tag.valueOf(key).isBlock());
			TAGS.put(key, tag);
		}
		return tag;
	}

	public String getName() {
		return mName;
	}

	public boolean isBlock() {
		return mIsBlock;
	}
}
