/*
 * Lists three named border thicknesses: thin, thick and medium.
 */
package com.neusoft.html.elements.support.border;

public enum BorderWidth {
	
	THIN,THICK,MEDIUM;

}
