/*
 * Process-wide static registry of drawable ids, colours and custom font aliases keyed by the
 * string constants, plus settings for the extra title. Constructing any subclass resets the two
 * colours and the title style, line space and width to their defaults, then calls initResource to
 * override or add entries. Because the storage is static, every instance shares one set of values
 * and the last constructor to run wins. Lookups fall back as follows: a missing drawable gives 0,
 * a missing colour gives Color.WHITE, and a missing font gives null.
 */
package com.neusoft.html;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public abstract class Resource {
	public static final String BUTTON_PRESSED = "button_pressed";
	public static final String BUTTON_RELEASE = "button_release";
	public static final String AUDIO_PLAY_PRESSED = "audio_play_pressed";
	public static final String AUDIO_PLAY_RELEASE = "audio_play_release";
	public static final String AUDIO_PAUSE_PRESSED = "audio_pause_pressed";
	public static final String AUDIO_PAUSE_RELEASE = "audio_pause_release";
	public static final String AUDIO_SEEKBAR_THUMB = "audio_seekbar_thumb";
	public static final String VIDEO_PLAY_PRESSED = "video_pressed";
	public static final String VIDEO_PLAY_RRELEASE = "video_release";
	public static final String VIDEO_BACKGROUND = "video_background";
	public static final String IMAGE_DEFAULT = "default_image";
	public static final String COLOR_MEDIA_BACKGOUND = "color_media_background";
	public static final String COLOR_EXTRAL_TITLE = "color_extral_title";
	public static final String RADIO_CHECKED = "radio_checked";
	public static final String RADIO_UNCHECKED = "radio_unchecked";
	
	public static final String NOTE_PRESSED = "note_pressed";
	public static final String NOTE_RELEASED = "note_release";
	
	/**
	 * Raw maps: drawable and colour values are boxed Integers, and font aliases are Strings.
	 */
	private static Map mDrawableResource = new HashMap();
	private static Map mColorValues = new HashMap();
	private static Map mCustomFont = new HashMap();

	protected abstract void initResource();

	public static final String EXTRAL_TITLE_LINE_SPACE = "extral_title_line_space";
	public static final String EXTRAL_TITLE_LINE_WIDTH = "extral_title_line_width";
	/**
	 * The same text as extral_title_style's initial value; the constructor uses it to restore that
	 * default.
	 */
	public static final String DEFAULT_EXTRAL_TITLE_STYLE = "font-weight:bold;text-indent:0em;font-size:1.33em;margin:2em 0em 1em 0em;line-height:1em";
	
	public static final float DEFALUT_EXTRAL_LINE_SPACE = 0.6f;
	public static final int DEFALUT_EXTRAL_LINE_WIDTH = 1;
	private static float extral_title_line_space = 0.6f;
	private static String extral_title_style = "font-weight:bold;text-indent:0em;font-size:1.33em;margin:2em 0em 1em 0em;line-height:1em";
	private static int extral_title_line_width = 1;

	/**
	 * initResource runs from this base constructor before the subclass's constructor body, so
	 * subclass fields set in that body are not yet assigned when it runs.
	 */
	public Resource() {
		// set color
		setColor(COLOR_MEDIA_BACKGOUND, Color.WHITE);
		setColor(COLOR_EXTRAL_TITLE, Color.BLACK);
		
		setExtralTitleStyle(DEFAULT_EXTRAL_TITLE_STYLE);
		
		setExtralTitleStyle(DEFAULT_EXTRAL_TITLE_STYLE);
		setExtralTitleLineSpace(DEFALUT_EXTRAL_LINE_SPACE);
		setExtralTitleLineWidth(DEFALUT_EXTRAL_LINE_WIDTH);
		initResource();
	}

	public static int getDrawable(String key) {
		Object obj = mDrawableResource.get(key);
		// Unboxes the stored Integer; an absent key gives 0.
		return obj != null ? (Integer) obj : 0;
	}

	public static int getColor(String key) {
		Object obj = mColorValues.get(key);
		return obj != null ? (Integer) obj : Color.WHITE;
	}

	public static void setDrawable(String key, int value) {
		mDrawableResource.put(key, value);
	}

	public static void setColor(String key, int value) {
		mColorValues.put(key, value);
	}

	/**
	 * Key and value both lose all spaces and are lowercased, and key and value must be non-null.
	 * "Song Ti" is stored as "songti", so getCustomFont("SONG TI") finds it.
	 */
	public static void setCustomFont(String key, String value) {
		key = key.replaceAll(" ", "").toLowerCase();
		value = value.replaceAll(" ", "").toLowerCase();
		mCustomFont.put(key, value);
	}

	public static String getCustomFont(String key) {
		key = key.replaceAll(" ", "").toLowerCase();
		return (String) mCustomFont.get(key);
	}

	public static String getExtralTitleStyle() {
		return extral_title_style;
	}

	public static void setExtralTitleStyle(String style) {
		extral_title_style = style;
	}

	public static void setExtralTitleLineSpace(float space) {
		extral_title_line_space = space;
	}

	public static float getExtralTitleLineSpace() {
		return extral_title_line_space;
	}

	public static void setExtralTitleLineWidth(int width) {
		extral_title_line_width = width;
	}

	public static int getExtralTitleLineWidth() {
		return extral_title_line_width;
	}
}
