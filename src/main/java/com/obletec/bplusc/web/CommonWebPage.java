package com.obletec.bplusc.web;

/**
 * The page that the main screen opens for a link that leaves its site ("URL"); "right_icon" names
 * the screen it was opened from and "isFromMyspace" marks one opened from the personal space.
 */
public class CommonWebPage extends ExternalWebPage {

	/**
	 * Nothing in this class reads it.
	 */
	public static final int TOP_TITLE_ID_BOOKSTORE = 1;
}
