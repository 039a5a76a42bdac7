/*
 * Soul carrying a selected character range and its text; it keeps Soul's empty draw.
 */
package com.neusoft.html.view.region;

public class TextSelectRegionSoul extends Soul {
		
	public static String NAME = "TextSelectRegionSoul";
	
	public TextSelectRegionSoul(int from, int to, String text) {
		super(from, to, text);
	}		
	
	@Override
	public String getName() {
		return NAME;
	}
}
