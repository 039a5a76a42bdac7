/*
 * Checks the CSS-like value parsers in AttributeHelper and the parent lookup of
 * StyleAttributeLayoutContext. Each parser takes the raw string and a fallback, either a current
 * attribute or a default value. The tests show that same fallback coming back when the string is
 * null or not understood. Lengths in em are multiplied by the font size passed in, 20 throughout.
 */
package com.neusoft.html.elements.support.attributes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;

import com.neusoft.html.context.BorderStyle;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.LayoutContextImpl;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.context.StyleAttributeLayoutContext;
import com.neusoft.html.elements.support.border.MultiBorder;
import com.neusoft.html.elements.support.font.CommonFloatAttribute;
import com.neusoft.html.elements.support.font.FontAttribute;
import com.neusoft.html.elements.support.font.FontColor;
import com.neusoft.html.elements.support.font.FontWeight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttributeHelperTest {

	@Test
	public void coloursByNameHexAndRgb() {
		FontAttribute current = new FontColor(Color.BLACK);
		assertEquals(Color.RED, AttributeHelper.stringToColor("Red", current).getValue());
		assertEquals(Color.GREEN, AttributeHelper.stringToColor("#00ff00", current).getValue());
		assertEquals(Color.BLUE, AttributeHelper.stringToColor("rgb(0,0,255)", current).getValue());
		// Percentages scale 255, so 50% gives 127.
		assertEquals(Color.rgb(127, 0, 0),
				AttributeHelper.stringToColor("rgb(50%,0,0)", current).getValue());
		// An unknown name or bad hex returns the very same current object; the int form returns
		// the given default instead.
		assertSame(current, AttributeHelper.stringToColor("navy", current));
		assertSame(current, AttributeHelper.stringToColor("#zz", current));
		assertEquals(Color.GRAY, AttributeHelper.stringToColor("navy", Color.GRAY));
	}

	@Test
	public void sizesIndentsAndAlignment() {
		FontAttribute size = new CommonFloatAttribute(Parameter.FONT_RELATIVE_SIZE, 1);
		// Surrounding spaces and an upper-case unit are accepted, while px and null fall back.
		assertEquals(1.5f, AttributeHelper.parseRelativeSize(" 1.5EM", size).getValue());
		assertSame(size, AttributeHelper.parseRelativeSize("12px", size));
		assertSame(size, AttributeHelper.parseRelativeSize(null, size));
		FontAttribute indent = new CommonFloatAttribute(Parameter.TEXT_RELATIVE_INDENT, 2);
		assertEquals(3f, AttributeHelper.parseTextIndent("3em", indent).getValue());
		// The second argument only serves as the fallback, so any current attribute will do.
		assertEquals(PositionType.CENTER,
				AttributeHelper.parseTextAlign("center", indent).getValue());
		FontAttribute bold = new FontWeight(true);
		assertEquals(false, AttributeHelper.parseFontWeight("normal", bold).getValue());
	}

	@Test
	public void marginsFollowTheShorthand() {
		assertMargin(AttributeHelper.parseMargin("1em", 20), 20, 20, 20, 20);
		// Two values mean vertical, then horizontal. assertMargin takes left, top, right, bottom,
		// so top and bottom are 0 and the sides are 1em = 20.
		assertMargin(AttributeHelper.parseMargin("0 1em", 20), 20, 0, 20, 0);
		// Three values: top 20, both sides 40, bottom 60.
		assertMargin(AttributeHelper.parseMargin("1em 2em 3em", 20), 40, 20, 40, 60);
		// The fourth value is the left, and a fifth is ignored.
		assertMargin(AttributeHelper.parseMargin("1em 2em 3em 4em 5em", 20), 80, 20, 40, 60);
		// px values are kept as pixels, 0 stays 0 and auto gives 0.
		assertMargin(AttributeHelper.parseMargin("10px 1em 0 auto", 20), 0, 10, 20, 0);
		assertNull(AttributeHelper.parseMargin(null, 20));
	}

	@Test
	public void bordersTakeStyleWidthAndColour() {
		// The first string sets every side; the last one replaces the bottom.
		MultiBorder border = AttributeHelper.parseBorder("solid 3 red", null, null, null,
				"1em dotted", 20);
		assertEquals(BorderStyle.SOLID, border.getLeftBorder().getStyle());
		assertEquals(3, border.getLeftBorder().getWidth());
		assertEquals(Color.RED, border.getTopBorder().getColor());
		assertEquals(BorderStyle.DOTTED, border.getBottomBorder().getStyle());
		// 1em gives width 20, and with no colour named the bottom falls back to grey.
		assertEquals(20, border.getBottomBorder().getWidth());
		assertEquals(Color.GRAY, border.getBottomBorder().getColor());
		// A style of none makes the width 0, whatever width is given.
		assertEquals(0, AttributeHelper.parseBorder("none 3", null, null, null, null, 20)
				.getWidth());
		assertNull(AttributeHelper.parseBorder(null, null, null, null, null, 20));
	}

	@Test
	public void aStyleContextShadowsItsParent() {
		LayoutContext parent = new LayoutContextImpl();
		StyleAttributeLayoutContext context = new StyleAttributeLayoutContext(parent);
		FontColor red = new FontColor(Color.RED);
		// setParameter returns the context, and a later value for the same key replaces the
		// earlier one.
		assertSame(context, context.setParameter(Parameter.FONT_COLOR, new FontColor(Color.BLUE)));
		context.setParameter(Parameter.FONT_COLOR, red);
		assertSame(red, context.getParameter(Parameter.FONT_COLOR));
		// Keys never set on the child are read from the parent.
		assertSame(parent.getParameter(Parameter.FONT_WEIGHT),
				context.getParameter(Parameter.FONT_WEIGHT));
	}

	private static void assertMargin(Margin margin, float left, float top, float right,
			float bottom) {
		assertEquals(left, margin.left, 0.01);
		assertEquals(top, margin.top, 0.01);
		assertEquals(right, margin.right, 0.01);
		assertEquals(bottom, margin.bottom, 0.01);
	}
}
