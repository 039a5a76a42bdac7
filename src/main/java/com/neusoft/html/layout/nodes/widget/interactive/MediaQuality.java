package com.neusoft.html.layout.nodes.widget.interactive;

/**
 * Quality of a media source: 流畅, 标清, 高清.
 */
public enum MediaQuality {
	/**
	 * MediaData.MediaUrl uses MEDIUM when no quality is given.
	 */
	LOW, MEDIUM, HIGH
}
