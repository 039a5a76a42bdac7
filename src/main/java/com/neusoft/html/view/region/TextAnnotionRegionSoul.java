/*
 * Soul carrying an annotated character range and its text; it keeps Soul's empty draw.
 */
package com.neusoft.html.view.region;

public class TextAnnotionRegionSoul extends Soul {
	
	public static String NAME = "TextAnnotionRegionSoul";

	public TextAnnotionRegionSoul(int from, int to, String text) {
		super(from, to, text);
	}		
	
	@Override
	public String getName() {
		return NAME;
	}
}
