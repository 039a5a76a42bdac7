/*
 * Turns font family names into Typefaces and builds text paints for layout contexts. Names are
 * stripped of spaces and lowercased before any lookup. FONTFAMILY_MAP caches the system typefaces
 * and any local fonts loaded so far. LOCAL_FONT_MAP maps names to font files, and a file is read
 * only on the first getFontFamily call for its name. createTextpaint reads each font parameter
 * from the LayoutContext and caches the finished paint on the page entry, and all of this state is
 * static and shared by every caller.
 */
package com.neusoft.html.elements.support.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.neusoft.font.paint.FontPaint;
import com.neusoft.font.paint.FontPainter;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.layout.nodes.MebPageEntry;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FontFactory {

	public static final String SYSTEM_NORMAL = "normal";
	public static final String SYSTEM_BOLD = "bold";
	public static final String SYSTEM_SANS = "sans-serif";
	public static final String SYSTEM_SERIF = "serif";
	public static final String SYSTEM_MONOSPACE = "monospace";

	/**
	 * Looked up exactly as stored, without normalization, so a value such as "Sans Serif" misses
	 * the map and resolves to Typeface.DEFAULT.
	 */
	private static String mDefaultFont = SYSTEM_NORMAL;

	/**
	 * Cache of Typefaces keyed by lowercase names with no spaces; loaded local fonts are added
	 * here until they are removed or registered with another file.
	 */
	private static Map FONTFAMILY_MAP = new HashMap();

	private static Map LOCAL_FONT_MAP = new HashMap();

	static {
		FONTFAMILY_MAP.put(SYSTEM_NORMAL, Typeface.DEFAULT);
		FONTFAMILY_MAP.put(SYSTEM_BOLD, Typeface.DEFAULT_BOLD);
		FONTFAMILY_MAP.put(SYSTEM_SANS, Typeface.SANS_SERIF);
		FONTFAMILY_MAP.put(SYSTEM_SERIF, Typeface.SERIF);
		FONTFAMILY_MAP.put(SYSTEM_MONOSPACE, Typeface.MONOSPACE);
	}

	public static void setLocalFont(String fontFace, File fontFile) {
		if (fontFace == null || fontFile == null)
			return;
		// For example, "My Font" becomes "myfont", the same key that getFontFamily builds.
		fontFace = fontFace.replaceAll(" ", "");
		fontFace = fontFace.toLowerCase();
		// another file under a loaded name drops the typeface read from the old one
		Object oldFile = LOCAL_FONT_MAP.put(fontFace, fontFile);
		// On a first registration nothing is removed, so a name that already has a system entry,
		// such as serif, still resolves to the system typeface.
		if (oldFile != null && !oldFile.equals(fontFile))
			FONTFAMILY_MAP.remove(fontFace);
	}

	public static void removeLocalFont(String fontFace) {
		if (fontFace == null)
			return;
		fontFace = fontFace.replaceAll(" ", "");
		fontFace = fontFace.toLowerCase();
		// Removing a local font registered under a system name such as serif also drops that
		// system entry, after which the name resolves through the default font.
		if (LOCAL_FONT_MAP.remove(fontFace) != null)
			FONTFAMILY_MAP.remove(fontFace);
	}

	public static void parseLocalTTF() {

	}

	public static Typeface getFontFamily(String fontFamily) {
		// A null name throws NullPointerException here.
		fontFamily = fontFamily.replaceAll(" ", "");
		fontFamily = fontFamily.toLowerCase();
		Typeface familty = null;
		if (FONTFAMILY_MAP.containsKey(fontFamily)) {
			familty = (Typeface) FONTFAMILY_MAP.get(fontFamily);
		} else if (LOCAL_FONT_MAP.containsKey(fontFamily)) {
			File fontFile = (File) LOCAL_FONT_MAP.get(fontFamily);
			// If the file is missing or the load returns null, nothing is cached, so a later call
			// tries the file again.
			if (fontFile.exists()) {
				familty = Typeface.createFromFile(fontFile);
				if (familty != null) {
					FONTFAMILY_MAP.put(fontFamily, familty);
				}
			}
		} else {
			familty = (Typeface) FONTFAMILY_MAP.get(mDefaultFont);
		}
		// Also covers a default font name that has no entry in the map.
		if (familty == null) {
			familty = Typeface.DEFAULT;
		}
		return familty;
	}

	public static FontPainter createTextpaint(MebPageEntry pageEntry,
			Context context, LayoutContext layoutContext) {
		// 已缓存的画笔直接返回
		FontPainter textPaint = pageEntry.getPaint(layoutContext);
		// The cache is keyed by layoutContext, so a new paint is built only when the page entry
		// has no paint for this context.
		if (textPaint != null) {
			return textPaint;
		}

		textPaint = new FontPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setDensity(context.getResources().getDisplayMetrics().density);

		// The size is the relative size times the base size, for example 1.5 × 16 = 24; a value
		// that is not a Float throws ClassCastException.
		float baseFontSize = (Float) layoutContext.getParameter(
				Parameter.BASE_FONT_SIZE).getValue();
		float fontSize = (Float) layoutContext.getParameter(
				Parameter.FONT_RELATIVE_SIZE).getValue()
				* baseFontSize;
		textPaint.setTextSize(fontSize);
		textPaint.setFontColor((FontColor) layoutContext
				.getParameter(Parameter.FONT_COLOR));
		textPaint.setFakeBoldText((Boolean) layoutContext.getParameter(
				Parameter.FONT_WEIGHT).getValue());
		// Italic is drawn as a skew of -0.3, and a false style gives 0.
		textPaint.setTextSkewX((Boolean) layoutContext.getParameter(
				Parameter.FONT_STYLE).getValue() ? -0.3f : 0);

		textPaint.setTypeface(getFontFamily((String) layoutContext
				.getParameter(Parameter.FONT_FAMILY).getValue()));
		textPaint.setUnderlineText((Boolean) layoutContext.getParameter(
				Parameter.FONT_DECORATION).getValue());

		// Stored before returning, so the next call with the same context returns this paint.
		pageEntry.setPaint(layoutContext, textPaint);

		return textPaint;

	}

	public static void clear() {
	}

	public static void setDefaultFont(String defaultFont) {
		mDefaultFont = defaultFont;
	}

}
