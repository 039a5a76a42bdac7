/*
 * Layout version identifiers; declaration order sets each constant's ordinal.
 */
package com.neusoft.html;

public enum Version {
	LAYOUT_2013_06,
	LAYOUT_2013_10,
	LAYOUT_2014_01,
}
