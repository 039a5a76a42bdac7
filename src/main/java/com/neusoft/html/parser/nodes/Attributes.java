/*
 * Keeps an element's attribute pairs and writes them back as HTML attribute text.
 */
package com.neusoft.html.parser.nodes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element's attributes in document order; an absent key reads as null.
 */
public class Attributes {
	private final Map<String, String> mAttributes = new LinkedHashMap<String, String>();

	public String get(String key) {
		return mAttributes.get(key);
	}

	public void put(String key, String value) {
		// Putting an existing key replaces its value but keeps the key's first position.
		mAttributes.put(key, value);
	}

	public void clear() {
		mAttributes.clear();
	}

	void html(StringBuilder accum) {
		for (Map.Entry<String, String> e : mAttributes.entrySet()) {
			// Each pair is written as a space and key="value", with inner double quotes escaped:
			// a"b gives title="a&quot;b".
			accum.append(' ').append(e.getKey()).append("=\"")
					.append(e.getValue().replace("\"", "&quot;")).append('"');
		}
	}
}
