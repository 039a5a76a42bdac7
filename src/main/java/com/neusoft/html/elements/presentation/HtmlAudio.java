package com.neusoft.html.elements.presentation;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.CNAudio;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

/**
 * The <code>audio</code> element: one position, laid out as a CNAudio player on a line of its
 * own. Its sources are read as a video's are.
 */
public class HtmlAudio extends AbsHtmlElement {
	public static final String ELEMENT = "audio";

	public HtmlAudio(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}

	@Override
	public List getChildrenToLayout() {
		return null;
	}

	@Override
	public void layoutStage1(MebPageEntry entry, LayoutInfo layoutInfo, LayoutStage layoutStage,
			LayoutContext layoutContext) {
		CNAudio audio = new CNAudio(HtmlVideo.widgetInfo(entry, layoutInfo), entry);
		audio.setData(HtmlVideo.createMediaData(this));
		HtmlVideo.layoutWidget(entry, layoutInfo, layoutContext, audio, mOffset);
		// closes the block that holds the widget
		super.layoutStage1(entry, layoutInfo, layoutStage, layoutContext);
	}

	@Override
	public int caculateNodeLenght(int baseOffset, int baseMebOffset, boolean reCaculate) {
		setOffset(baseOffset);
		setContentLength(1);
		mMebOffset = baseMebOffset;
		mMebContentLength = 1;
		return 1;
	}
}
