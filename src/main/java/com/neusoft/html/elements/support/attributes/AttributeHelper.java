/*
 * Converts HTML and CSS-like attribute strings into layout values: colors, em and pixel sizes,
 * margins, font flags, alignment, placement, style declarations and borders. A static initializer
 * fills lowercase keyword tables once, and most parsers look input up in them. Most parsers return
 * a caller-supplied default when input is null, unknown or unparsable, and some throw on bad
 * numbers. parseBorder runs each border string through parseBorderAttribute, then
 * parseBorderStyle, parseBorderWidth and the int form of stringToColor. The public static MATCHER
 * is overwritten on every parseBorderAttribute call.
 */
package com.neusoft.html.elements.support.attributes;

import android.annotation.SuppressLint;
import android.graphics.Color;

import com.neusoft.html.context.BorderStyle;
import com.neusoft.html.elements.support.border.MultiBorder;
import com.neusoft.html.elements.support.font.CommonFloatAttribute;
import com.neusoft.html.elements.support.font.FontAlign;
import com.neusoft.html.elements.support.font.FontAttribute;
import com.neusoft.html.elements.support.font.FontColor;
import com.neusoft.html.elements.support.font.FontDecoration;
import com.neusoft.html.elements.support.font.FontStyle;
import com.neusoft.html.elements.support.font.FontWeight;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static except darkColor, which needs an instance to call.
 */
public class AttributeHelper {

    /**
     * Three alternatives: group 1 is a style keyword, group 2 a width keyword or number (group 3
     * is its optional "em"), group 4 a hex or named color. For "dashed 1.5em #ff0000" the
     * successive matches are "dashed", "1.5em" and "#ff0000".
     */
    private final static String BORDER_ATTRIBUTE =
            "(none|dotted|dashed|solid|double|groove|ridge|inset|outset|round|image)|" + "(thin|medium|thick|[0-9]+\\.?[0-9]*(em)?)|" + "(#[0-9a-fA-F]+|black|blue|gray|green|purple|red|white|yellow|transparent)";

    /**
     * parseBorder uses at least this many pixels for a border whose width is not given.
     */
    public final static int DEFAULT_BORDER_WIDTH = 2;

    public static Pattern BORDER_ATTRIBUTE_PATTERN = Pattern.compile(BORDER_ATTRIBUTE);

    /**
     * Holds whichever matcher the latest parseBorderAttribute call created.
     */
    public static Matcher MATCHER;

    /**
     * Only key membership is tested, so the values are irrelevant; "em" is the only recognised
     * unit.
     */
    private static Map UNITS_MAP = new HashMap();

    /**
     * Lowercase color names mapped to ARGB ints, read by both stringToColor overloads.
     */
    private static Map COLOR_MAP = new HashMap();

    private static Map FONTSTYLE_MAP = new HashMap();

    private static Map UNDERLINE_MAP = new HashMap();

    private static Map FONT_WEIGHT = new HashMap();

    private static Map POSITIONTYPE_MAP = new HashMap();

    private static Map IMAGE_TYPE_MAP = new HashMap();

    private static Map TEXTALIGN_MAP = new HashMap();

    private static Map BORDER_STYLE_MAP = new HashMap();

    public final static int ERROR_COLOR = -1;

    static {
        UNITS_MAP.put("em", null);

        COLOR_MAP.put("black", Color.BLACK);
        COLOR_MAP.put("blue", Color.BLUE);
        COLOR_MAP.put("gray", Color.GRAY);
        COLOR_MAP.put("green", Color.GREEN);
        COLOR_MAP.put("purple", Color.rgb(128, 0, 128));
        COLOR_MAP.put("red", Color.RED);
        COLOR_MAP.put("white", Color.WHITE);
        COLOR_MAP.put("yellow", Color.YELLOW);
        // Alpha 0, so the color is fully transparent.
        COLOR_MAP.put("transparent", Color.argb(0, 0, 0, 0));

        FONTSTYLE_MAP.put("normal", false);
        FONTSTYLE_MAP.put("italic", true);

        FONT_WEIGHT.put("bold", true);

        FONT_WEIGHT.put("normal", false);

        UNDERLINE_MAP.put("normal", false);
        UNDERLINE_MAP.put("underline", true);

        POSITIONTYPE_MAP.put("blockleft", PositionType.BLOCK_LEFT);
        POSITIONTYPE_MAP.put("blockright", PositionType.BLOCK_RIGHT);
        POSITIONTYPE_MAP.put("blockcenter", PositionType.BLOCK_CENTER);
        POSITIONTYPE_MAP.put("inline", PositionType.INLINE);
        POSITIONTYPE_MAP.put("floatleft", PositionType.FLOAT_LEFT);
        POSITIONTYPE_MAP.put("floatright", PositionType.FLOAT_RIGHT);

        // Holds only block placements; any other image type falls through to substring matching in
        // parseImageType.
        IMAGE_TYPE_MAP.put("blockleft", PositionType.BLOCK_LEFT);
        IMAGE_TYPE_MAP.put("blockright", PositionType.BLOCK_RIGHT);
        IMAGE_TYPE_MAP.put("blockcenter", PositionType.BLOCK_CENTER);

        // "left" maps to NORMAL, not LEFT, so left alignment is the plain default.
        TEXTALIGN_MAP.put("left", PositionType.NORMAL);
        TEXTALIGN_MAP.put("center", PositionType.CENTER);
        TEXTALIGN_MAP.put("right", PositionType.RIGHT);

        // Only five styles are listed; "groove", "ridge", "inset", "outset", "round" and "image"
        // pass the border regex but resolve to NONE in parseBorderStyle.
        BORDER_STYLE_MAP.put("none", BorderStyle.NONE);
        BORDER_STYLE_MAP.put("dotted", BorderStyle.DOTTED);
        BORDER_STYLE_MAP.put("dashed", BorderStyle.DASHED);
        BORDER_STYLE_MAP.put("solid", BorderStyle.SOLID);
        BORDER_STYLE_MAP.put("double", BorderStyle.DOUBLE);
    };

    /**
     * parse a String that represents a relative size (like "1em", or "1.5em", etc.). Returns the
     * current font value if the String is null, shorter than two characters or not in "em".
     */
    public static FontAttribute parseRelativeSize(String set, FontAttribute currentFont) {
        float size = 0.0f;

        if (set == null) {
            return currentFont;
        }

        set = prepareSizeString(set);
        if (set.equals("")) {
            return currentFont;
        }
        if (set.length() < 2) {
            return currentFont;
        }
        // Reads the unit from the last two characters, so "1.5EM " arrives here as "1.5em" with
        // units "em".
        String units = set.substring(set.length() - 2);
        if (!UNITS_MAP.containsKey(units)) {
            // only "em" is relative: another unit, such as "12px", keeps the current font
            return currentFont;
        }
        // "1.5em" gives 1.5; a non-numeric prefix throws NumberFormatException.
        size = Float.parseFloat(set.substring(0, set.length() - 2));
        // Keeps currentFont's key, so the result replaces the same kind of attribute; currentFont
        // must be non-null to reach this line.
        return new CommonFloatAttribute(currentFont.getKey(), size);
    }

    /**
     * Puts the String representing a size value into a form that is easy to parse and manipulate The
     * returned String is in lower case and has no leading or trailing whitespace
     */
    private static String prepareSizeString(String set) {
        if (set == null) {
            return "";
        }
        // Locale.ENGLISH keeps lowercasing independent of the device locale, such as the Turkish
        // dotted and dotless i.
        return set.trim().toLowerCase(Locale.ENGLISH);
    }

    /*
     * parse a String that represents a color
     */
    public static FontAttribute stringToColor(String set, FontAttribute currentFont) {
        int color;
        if (set == null)
            return currentFont;
        // Names are matched in lowercase, but the "rgb(" test uses the original string, so
        // "RGB(0,0,0)" is treated as unknown.
        String lower = set.toLowerCase(Locale.ENGLISH);

        try {
            if (COLOR_MAP.containsKey(lower)) {
                color = ((Integer) COLOR_MAP.get(lower)).intValue();
            } else if (lower.startsWith("#")) { // hex color, ex. #ff00cc
                // Color.parseColor throws IllegalArgumentException for malformed hex; the catch
                // below then returns currentFont unchanged.
                color = Color.parseColor(set);
            } else if (set.startsWith("rgb(")) {
                color = parseAsRGB(set);
            } else
                // unknown names keep the current font
                return currentFont;
            // Reached only after a color is parsed; any exception skips it and currentFont comes
            // back as given.
            currentFont = new FontColor(color);
        } catch (Exception ex) {
        }

        return currentFont;
    }

    /*
     * parse a String that represents a color
     */
    public static int stringToColor(String set, int currentColor) {
        // Starting from currentColor means null, unknown names and parse failures all return the
        // caller's color; "rgb(255,0,0)" with GRAY returns red.
        int color = currentColor;
        if (set == null)
            return currentColor;
        String lower = set.toLowerCase(Locale.ENGLISH);

        try {
            if (COLOR_MAP.containsKey(lower)) {
                color = ((Integer) COLOR_MAP.get(lower)).intValue();
            } else if (lower.startsWith("#")) { // hex color, ex. #ff00cc
                color = Color.parseColor(set);
            } else if (set.startsWith("rgb(")) {
                color = parseAsRGB(set);
            }

        } catch (Exception ex) {
        }

        return color;
    }

    /**
     * Uses the text between the first '(' and the first ')'; "rgb(0, 50%, 255)" passes "0, 50%,
     * 255" on.
     */
    public static int parseAsRGB(String set) {
        int open, close;
        open = set.indexOf('(');
        close = set.indexOf(')');
        // A string with no parentheses is rejected with the same message as a bad component.
        if ((open == -1) || (close == -1)) {
            throw new IllegalArgumentException("Unknown color");
        }
        set = set.substring(open + 1, close);
        return parseCommaSeparatedString(set);
    }

    /**
     * Components are read in red, green, blue order; missing ones are 0 and tokens after the third
     * are ignored.
     */
    public static int parseCommaSeparatedString(String set) {
        float red, green, blue;
        StringTokenizer st = new StringTokenizer(set, ",");
        try {
            red = (st.hasMoreTokens() ? parseFloatOrPercent(st.nextToken().trim()) : 0);
            green = (st.hasMoreTokens() ? parseFloatOrPercent(st.nextToken().trim()) : 0);
            blue = (st.hasMoreTokens() ? parseFloatOrPercent(st.nextToken().trim()) : 0);
        } catch (NumberFormatException nfe) {
            // Non-numeric or out-of-range components both surface as IllegalArgumentException.
            throw new IllegalArgumentException("Unknown color");
        }
        // Scales the 0..1 fractions back to 0..255, truncating: "255, 50%, 0" gives 1.0, 0.5, 0
        // and so rgb(255, 127, 0).
        return Color.rgb((int) (red * 255), (int) (green * 255), (int) (blue * 255));
    }

    /**
     * Splits on ';' and then at the first ':' only, so a value can itself contain colons. Segments
     * without a colon are dropped and a repeated key keeps its last value. "Color: Red;
     * font-size:1em" gives {color=red, font-size=1em}, and null gives an empty map.
     */
    public static HashMap parseStyle(String set) {
        String curToken, key, value;
        int pColon;
        HashMap hashMap = new HashMap();
        if (set == null) {
            return hashMap;
        }
        StringTokenizer st = new StringTokenizer(set, ";");
        while (st.hasMoreTokens()) {
            curToken = st.nextToken();
            curToken = curToken.trim();

            pColon = curToken.indexOf(":");
            if (pColon != -1) {
                key = curToken.substring(0, pColon);
                key = key.trim();
                // toLowerCase() without a locale follows the device default, unlike
                // prepareSizeString.
                key = key.toLowerCase();
                value = curToken.substring(pColon + 1);
                value = value.trim();
                value = value.toLowerCase();
                hashMap.put(key, value);
            }

        }

        return hashMap;
    }

    /**
     * Returns a fraction 0..1: "50%" divides by 100 and a plain "128" divides by 255, giving about
     * 0.502.
     */
    public static float parseFloatOrPercent(String set) {
        float result;
        if (set.endsWith("%")) {
            result = (Float.parseFloat(set.substring(0, set.length() - 1)) / 100);
        } else {
            result = (Float.parseFloat(set) / 255);
        }
        // "300" (1.18) or any negative value is rejected, and so is "150%".
        if (result < 0 || result > 1) {
            throw new NumberFormatException(set + " is out of Range");
        }
        return result;
    }

    /**
     * Lookup is exact and case-sensitive with no trimming, so "Italic" or " italic" returns def.
     */
    public static FontAttribute parseFontStyle(String fontStyle, FontAttribute def) {
        if (fontStyle == null)
            return def;
        if (!FONTSTYLE_MAP.containsKey(fontStyle))
            return def;
        boolean value = (Boolean) FONTSTYLE_MAP.get(fontStyle);
        return new FontStyle(value);
    }

    /**
     * Only "bold" and "normal" are known; numeric weights such as "700" return def.
     */
    public static FontAttribute parseFontWeight(String fontWeight, FontAttribute def) {
        if (fontWeight == null)
            return def;
        if (!FONT_WEIGHT.containsKey(fontWeight))
            return def;
        boolean value = (Boolean) FONT_WEIGHT.get(fontWeight);
        return new FontWeight(value);
    }

    /**
     * Only "normal" and "underline" are known; "line-through" or "none" returns def.
     */
    public static FontAttribute parseUnderline(String underline, FontAttribute def) {
        if (underline == null)
            return def;
        if (!UNDERLINE_MAP.containsKey(underline))
            return def;
        boolean value = (Boolean) UNDERLINE_MAP.get(underline);
        return new FontDecoration(value);
    }

    /**
     * parse margin attribute (values in "em" or pixels, in the order top, right, bottom, left)
     * 
     * @param margin
     *            the margin string, may be null
     * @param fontSize
     * @return the margin, or null if the string is null or a value can not be parsed
     */
    public static Margin parseMargin(String margin, float fontSize) {
        float left, right, top, bottom;
        // Sides not set by a parsed value stay 0.
        left = right = top = bottom = 0;

        if (margin != null) {
            StringTokenizer st = new StringTokenizer(margin, " ");

            try {
                // Holds at most four tokens, each as a number in em; tokens after the fourth are
                // ignored.
                String[] values = new String[4];
                int i = 0;
                while (st.hasMoreTokens() && i < values.length) {
                    String curToken = st.nextToken();
                    curToken = curToken.trim();

                    int len = curToken.length();
                    // Every token takes a slot: an "em" value in em, any other ("0", "10px",
                    // "auto") in pixels, read as 0 when it is not a number.
                    String units = len > 2 ? curToken.substring(len - 2, len) : "";
                    if (UNITS_MAP.containsKey(units)) {
                        values[i] = curToken.substring(0, len - 2);
                    } else {
                        float pixels = 0;
                        try {
                            pixels = Float.parseFloat(curToken.replace("px", ""));
                        } catch (NumberFormatException e) {
                            // "auto" and the like
                        }
                        // Dividing pixels by fontSize stores them in em, so the multiplication
                        // below turns them back into pixels. With fontSize 16, "8px" is stored as
                        // "0.5" and becomes 8 again.
                        values[i] = String.valueOf(pixels / fontSize);
                    }
                    i++;
                }

                // Follows CSS shorthand: one value sets all sides, two give vertical then
                // horizontal, three give top, horizontal, bottom, four go clockwise from top. A
                // non-null string with no tokens, such as "", yields a zero Margin rather than
                // null.
                if (values[0] == null) {
                    top = bottom = left = right = 0;
                } else if (values[1] == null) {
                    // With fontSize 16, "1em" gives 16 on every side.
                    left = right = top = bottom = Float.parseFloat(values[0]) * fontSize;
                } else if (values[2] == null) {
                    top = bottom = Float.parseFloat(values[0]) * fontSize;
                    left = right = Float.parseFloat(values[1]) * fontSize;
                } else if (values[3] == null) {
                    top = Float.parseFloat(values[0]) * fontSize;
                    left = right = Float.parseFloat(values[1]) * fontSize;
                    bottom = Float.parseFloat(values[2]) * fontSize;
                } else {
                    top = Float.parseFloat(values[0]) * fontSize;
                    right = Float.parseFloat(values[1]) * fontSize;
                    bottom = Float.parseFloat(values[2]) * fontSize;
                    left = Float.parseFloat(values[3]) * fontSize;
                }
                // The Margin constructor takes left, top, right, bottom, which differs from the
                // CSS order used above.
                return new Margin(left, top, right, bottom);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * parse div's positionType attribute.
     */
    public static PositionType parsePositionType(String type) {

        // Input is trimmed and lowercased before lookup, and null or unknown types give INLINE.
        if (type != null && POSITIONTYPE_MAP.containsKey(type.trim().toLowerCase())) {
            return (PositionType) POSITIONTYPE_MAP.get(type.trim().toLowerCase());
        }
        return PositionType.INLINE;
    }

    /**
     * 解析图片得类型
     */

    @SuppressLint("DefaultLocale")
    public static PositionType parseImageType(String type) {
        // Exact keys win first; otherwise any type containing "right" becomes BLOCK_RIGHT, checked
        // before "left". "floatright" therefore gives BLOCK_RIGHT, and null or anything else gives
        // BLOCK_CENTER.
        if (type != null && IMAGE_TYPE_MAP.containsKey(type.trim().toLowerCase())) {
            return (PositionType) IMAGE_TYPE_MAP.get(type.trim().toLowerCase());
        }
        else {
            PositionType pos = PositionType.BLOCK_CENTER;
            if (type != null) {
                type = type.trim().toLowerCase();
                if (type.contains("right")) {
                    pos = PositionType.BLOCK_RIGHT;
                }
                else if (type.contains("left")) {
                    pos = PositionType.BLOCK_LEFT;
                }
            }
            return pos;
        }
    }

    /**
     * Trimmed and lowercased input maps to NORMAL, CENTER or RIGHT wrapped in a FontAlign, and
     * anything else, such as "justify", returns def.
     */
    public static FontAttribute parseTextAlign(String align, FontAttribute def) {
        if (align != null) {

            if (TEXTALIGN_MAP.containsKey(align.trim().toLowerCase())) {
                PositionType pos = (PositionType) TEXTALIGN_MAP.get(align.trim().toLowerCase());
                return new FontAlign(pos);
            }
        }
        return def;
    }

    /**
     * parse a String that represents a text indent value (like "1em", or "1.5em", etc.). Returns the
     * current text indent value if the String is null, too short or not a number; a value without a
     * known unit becomes 0.
     */
    public static FontAttribute parseTextIndent(String set, FontAttribute currentTextIndent) {
        float size = 0.0f;

        String units;

        if (set == null) {
            return currentTextIndent;
        }

        set = prepareSizeString(set);

        try {
            if (set.length() < 2) {
                return currentTextIndent;
            }
            units = set.substring(set.length() - 2);
            // The number is parsed before the unit is checked, so "12px" yields an attribute with
            // size 0, while "2em" yields 2. "12" fails here because its number part is "1", hmm
            // no: its number part is the empty string, so the current value is kept.
            float value = Float.parseFloat(set.substring(0, set.length() - 2));
            if (UNITS_MAP.containsKey(units)) {
                size = value;
            }
            // Needs a non-null currentTextIndent for getKey.
            currentTextIndent = new CommonFloatAttribute(currentTextIndent.getKey(), size);
        } catch (NumberFormatException e) {
            // not a number: keep the current value
        }
        return currentTextIndent;
    }

    /**
     * Adds darkLevel percent of 255 to each channel, so positive levels lighten and negative ones
     * darken. rgb(100,100,100) with -20 adds -51 and gives rgb(49,49,49). Only the side that the
     * shift can cross is clamped, and alpha is dropped because Color.rgb is opaque.
     */
    public int darkColor(int color, int darkLevel) {
        int r, g, b;
        r = Color.red(color);
        g = Color.green(color);
        b = Color.blue(color);
        r += darkLevel * 255 / 100;
        g += darkLevel * 255 / 100;
        b += darkLevel * 255 / 100;
        if (darkLevel > 0) {
            r = Math.min(r, 255);
            g = Math.min(g, 255);
            b = Math.min(b, 255);
        }
        else {
            r = Math.max(r, 0);
            g = Math.max(g, 0);
            b = Math.max(b, 0);
        }
        return Color.rgb(r, g, b);
    }

    /**
     * parse border
     */
    public static MultiBorder parseBorder(String border, String leftBorder, String topBorder, String rightBorder, String bottomBorder, float fontSize)
    {
        // At least DEFAULT_BORDER_WIDTH pixels, or a tenth of the font size when larger: fontSize
        // 30 gives 3.
        int defaultWidth = (int) Math.max(DEFAULT_BORDER_WIDTH, fontSize * 0.1f);
        // Stays null when all five border strings are null or empty.
        MultiBorder _border = null;
        // set border attribute
        if (border != null && border.length() > 0)
        {
            // The shorthand builds every side first, so the per-side strings below override only
            // their own side afterwards. With fontSize 20, "dashed thin blue" gives DASHED, width
            // 2, BLUE.
            String[] attr = parseBorderAttribute(border);
            BorderStyle style = parseBorderStyle(attr[0]);
            // Width is forced to 0 when the style is NONE, which includes unrecognised styles.
            int borderWidth = ((style != null) && (style != BorderStyle.NONE)) ? parseBorderWidth(
                    attr[1], fontSize, defaultWidth) : 0;
            // A string with no color token keeps GRAY, because stringToColor returns its default
            // for null.
            int color = AttributeHelper.stringToColor(attr[2], Color.GRAY);
            _border = new MultiBorder(style, color, borderWidth);
        }
        // if left border was specified
        if (leftBorder != null && leftBorder.length() > 0)
        {
            String[] attr = parseBorderAttribute(leftBorder);
            BorderStyle style = parseBorderStyle(attr[0]);
            int borderWidth = ((style != null) && (style != BorderStyle.NONE)) ? parseBorderWidth(
                    attr[1], fontSize, defaultWidth) : 0;
            int color = AttributeHelper.stringToColor(attr[2], Color.GRAY);
            if (_border == null)
            {
                // A side given without a shorthand starts from a default MultiBorder, and only
                // that side is set up.
                _border = new MultiBorder();
            }
            _border.getLeftBorder().setUp(style, color, borderWidth);
        }
        // if top border was specified
        if (topBorder != null && topBorder.length() > 0)
        {
            String[] attr = parseBorderAttribute(topBorder);
            BorderStyle style = parseBorderStyle(attr[0]);
            int borderWidth = ((style != null) && (style != BorderStyle.NONE)) ? parseBorderWidth(
                    attr[1], fontSize, defaultWidth) : 0;
            int color = AttributeHelper.stringToColor(attr[2], Color.GRAY);
            if (_border == null)
            {
                _border = new MultiBorder();
            }
            _border.getTopBorder().setUp(style, color, borderWidth);
        }

        // if right border was specified
        if (rightBorder != null && rightBorder.length() > 0)
        {
            String[] attr = parseBorderAttribute(rightBorder);
            BorderStyle style = parseBorderStyle(attr[0]);
            int borderWidth = ((style != null) && (style != BorderStyle.NONE)) ? parseBorderWidth(
                    attr[1], fontSize, defaultWidth) : 0;
            int color = AttributeHelper.stringToColor(attr[2], Color.GRAY);
            if (_border == null)
            {
                _border = new MultiBorder();
            }
            _border.getRightBorder().setUp(style, color, borderWidth);
        }

        // if bottom border was specified
        if (bottomBorder != null && bottomBorder.length() > 0)
        {
            String[] attr = parseBorderAttribute(bottomBorder);
            BorderStyle style = parseBorderStyle(attr[0]);
            int borderWidth = ((style != null) && (style != BorderStyle.NONE)) ? parseBorderWidth(
                    attr[1], fontSize, defaultWidth) : 0;
            int color = AttributeHelper.stringToColor(attr[2], Color.GRAY);
            if (_border == null)
            {
                _border = new MultiBorder();
            }
            _border.getBottomBorder().setUp(style, color, borderWidth);
        }

        return _border;
    }

    /**
     * parse border style string.
     * 
     * @param style
     * @return the border style, NONE if unknown
     */
    private static BorderStyle parseBorderStyle(String style) {
        // The lookup is case-sensitive; the border regex only captures lowercase style words
        // anyway.
        BorderStyle bstyle = BorderStyle.NONE;

        if (style != null && BORDER_STYLE_MAP.containsKey(style))
            return (BorderStyle) BORDER_STYLE_MAP.get(style);
        return bstyle;
    }

    /**
     * parse border width string.
     * 
     * @param width
     *            , font size
     * @return int
     */
    private static int parseBorderWidth(String width, float fontSize, int defaultWidth) {
        // A null width keeps the caller's defaultWidth.
        float size = defaultWidth;
        if (width != null) {
            String set = prepareSizeString(width);
            // Keyword widths scale with the font: at fontSize 20, thin gives 2, medium 4 and thick
            // 6.
            if (set.equals("thin")) {
                size = 0.1f * fontSize;
            } else if (set.equals("medium")) {
                size = 0.2f * fontSize;
            } else if (set.equals("thick")) {
                size = 0.3f * fontSize;
            } else {
                // get the current value of the size and its units
                String units = "";
                try {
                    if (set.length() >= 2) {
                        units = set.substring(set.length() - 2);
                        if (UNITS_MAP.containsKey(units)) {
                            // "1.5em" at fontSize 16 gives 24 pixels, while a bare number such as
                            // "3" is taken as pixels.
                            size = Float.parseFloat(set.substring(0, set.length() - 2)) * fontSize;
                        }
                        else {
                            size = Float.parseFloat(set);
                        }
                    } else {
                        size = Float.parseFloat(set);
                    }
                } catch (NumberFormatException e) {
                    // A value that fails to parse gives DEFAULT_BORDER_WIDTH rather than the
                    // defaultWidth argument.
                    size = DEFAULT_BORDER_WIDTH;
                }
            }
        }
        // Truncates toward zero, so 2.9 becomes 2.
        return (int) size;
    }

    /**
     * This method parse the "border" attribute and return the 3 attribute- style, width, color String
     * array<li>for the images border, in the sequence as style, width, color</li>
     * @param border, the attribute String
     * @return String[] - the String Array to save the 3 Attribute
     */
    public static String[] parseBorderAttribute(String border)
    {// style, width,
        // Slots stay null for parts that are absent, and a later token of the same kind overwrites
        // an earlier one. In "2px red" only the "2" of "2px" matches as a width.
        String[] attr = new String[3];
        MATCHER = BORDER_ATTRIBUTE_PATTERN.matcher(border);
        String group = null;
        while (MATCHER.find())
        {
            group = MATCHER.group(1);
            if (group != null)
            {// style
                attr[0] = group;
                continue;
            }
            group = MATCHER.group(2);
            if (group != null)
            {// width
                attr[1] = group;
                continue;
            }
            // group 3 is the optional "em" unit inside the width group
            group = MATCHER.group(4);
            if (group != null)
            {// color
                attr[2] = group;
                continue;
            }
        }
        return attr;
    }

    /**
     * 
     * @param multiValue
     *            带有多值的字符串
     * @return 返回按空格解析的字符串数组,如果多值字符串为空串,或解析失败,则均返回null
     */
    public static String[] parseMultiValues(String multiValue) {
        String token;
        String[] values = null;
        // Only spaces separate values; tabs or newlines stay inside tokens.
        multiValue = multiValue.replaceAll(" +", " ");// 把字符串中所有相邻的(以" "分隔)多个空值转换为一个空格,然后分隔

        StringTokenizer st = new StringTokenizer(multiValue, " ");
        try {
            int count = st.countTokens();
            // Input with no tokens, such as "" or "   ", returns null rather than an empty array.
            if (count > 0) {
                values = new String[count];
                for (int i = 0; i < count; i++) {
                    token = st.nextToken();
                    values[i] = token;
                }
            }
        } catch (Exception e) {
            values = null;
        }
        return values;
    }
}
