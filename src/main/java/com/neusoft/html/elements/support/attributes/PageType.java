/*
 * Enumerates two page kinds, NORMAL and IMGPAGE, with no further behavior.
 */
package com.neusoft.html.elements.support.attributes;

public enum PageType {
	NORMAL, IMGPAGE
}
