package com.neusoft.html.elements.presentation;

import com.neusoft.html.HtmlViewer;
import com.neusoft.html.context.Constant;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.elements.support.text.TextHelper;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.CNView;
import com.neusoft.html.layout.nodes.widget.CNVideo;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.MediaQuality;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.nodes.Element;
import com.neusoft.html.parser.nodes.Node;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

/**
 * The <code>video</code> element: one position, laid out as a CNVideo on a line of its own. Its
 * poster, width and height come from its attributes; its sources are its "src" and its
 * <code>source</code> children, each of the quality its "quality" attribute names (low, medium or
 * high; else medium).
 */
public class HtmlVideo extends AbsHtmlElement {
	public static final String ELEMENT = "video";

	public HtmlVideo(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}

	@Override
	public List getChildrenToLayout() {
		return null;
	}

	@Override
	public void layoutStage1(MebPageEntry entry, LayoutInfo layoutInfo, LayoutStage layoutStage,
			LayoutContext layoutContext) {
		// The widget gets a fresh layout info that shares this element's block container.
		CNVideo video = new CNVideo(widgetInfo(entry, layoutInfo), entry);
		video.setData(createMediaData(this));
		layoutWidget(entry, layoutInfo, layoutContext, video, mOffset);
		// closes the block that holds the widget
		super.layoutStage1(entry, layoutInfo, layoutStage, layoutContext);
	}

	/** A box for the widget in the element's block. */
	static LayoutInfo widgetInfo(MebPageEntry entry, LayoutInfo layoutInfo) {
		LayoutInfo info = new LayoutInfoImpl(entry);
		info.setBlockContainer(layoutInfo.getBlockContainer());
		return info;
	}

	/** Lays the widget out at the element's position and puts it on the block's line. */
	static void layoutWidget(MebPageEntry entry, LayoutInfo layoutInfo,
			LayoutContext layoutContext, CNView widget, int offset) {
		widget.setOffset(offset);
		// The widget's text is one IMAGE_SPACE, matching the single position caculateNodeLenght
		// gives the element.
		widget.setText(String.valueOf(Constant.IMAGE_SPACE));
		HtmlViewer.getIntance().layoutCustomizeNode(entry, widget, LayoutStage.STAGE1, layoutContext);
		// appendNode reads the widget's content width to decide whether it fits, so this call
		// comes after the widget is laid out.
		TextHelper.appendNode(entry, layoutInfo.getBlockContainer(), widget);
	}

	/**
	 * The element's sources and poster; the one it starts with is its "src", else its first
	 * source.
	 */
	static MediaData createMediaData(Element element) {
		MediaData data = new MediaData();
		// The order is poster, height, width, with height before width.
		data.imageAttr = new String[] { element.attr("poster"), element.attr(Constant.HEIGHT),
				element.attr(Constant.WIDTH) };
		// The element's own src goes in before any source child, so it is urls[0] when present.
		addSource(data, element);
		for (Node child : element.childNodes()) {
			if (child instanceof Element && "source".equals(((Element) child).tagName())) {
				addSource(data, (Element) child);
			}
		}
		// Only a null src falls back. A present src was already added first, so the fallback is
		// the first source child that has a src.
		data.src = element.attr(Constant.SRC);
		if (data.src == null && !data.urls.isEmpty()) {
			data.src = data.urls.get(0).mUrl;
		}
		return data;
	}

	/**
	 * A source without src is skipped. The quality is matched case-insensitively against the enum
	 * names; no match leaves MEDIUM.
	 */
	private static void addSource(MediaData data, Element source) {
		String src = source.attr(Constant.SRC);
		if (src != null) {
			MediaQuality quality = MediaQuality.MEDIUM;
			for (MediaQuality each : MediaQuality.values()) {
				if (each.name().equalsIgnoreCase(source.attr("quality"))) {
					quality = each;
				}
			}
			data.urls.add(new MediaData.MediaUrl(quality, src));
		}
	}

	@Override
	public int caculateNodeLenght(int baseOffset, int baseMebOffset, boolean reCaculate) {
		// One position in both the layout and the MEB data, whatever the children; sources add
		// nothing.
		setOffset(baseOffset);
		setContentLength(1);
		mMebOffset = baseMebOffset;
		mMebContentLength = 1;
		return 1;
	}
}
