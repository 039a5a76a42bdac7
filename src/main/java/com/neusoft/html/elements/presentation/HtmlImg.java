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
import com.neusoft.html.layout.nodes.widget.CNImage;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

/**
 * The <code>img</code> element: one position, laid out as a CNImage on the current line. An image
 * of class "imgpage" is a full-page image.
 */
public class HtmlImg extends AbsHtmlElement {
	public static final String ELEMENT = "img";

	public HtmlImg(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}

	public boolean isPageImage() {
		return Constant.IMG_CLASS_PAGE.equals(getClassName());
	}

	/**
	 * The "filepath" attribute when it is set, else "src".
	 */
	public String getImagePath() {
		String path = attr(Constant.LOCAL_PATH);
		return path != null && path.length() > 0 ? path : attr(Constant.SRC);
	}

	@Override
	public List getChildrenToLayout() {
		return null;
	}

	@Override
	public List getChildrenToDraw() {
		return null;
	}

	@Override
	public void layoutStage1(MebPageEntry entry, LayoutInfo layoutInfo, LayoutStage layoutStage,
			LayoutContext layoutContext) {
		if (entry.getLayoutOrder() && mOffset < entry.getOffsetInChapter()) {
			return;
		}
		LayoutInfo imageInfo = new LayoutInfoImpl(entry);
		imageInfo.setBlockContainer(layoutInfo.getBlockContainer());
		CNImage image = new CNImage(imageInfo, entry);
		image.setLocalPath(getImagePath());
		image.setImageWidth(attr(Constant.WIDTH));
		image.setImageHeight(attr(Constant.HEIGHT));
		image.setIsPageImage(isPageImage());
		image.setOffset(mOffset);
		image.setText(String.valueOf(Constant.IMAGE_SPACE));
		HtmlViewer.getIntance().layoutCustomizeNode(entry, image, LayoutStage.STAGE1, layoutContext);
		TextHelper.appendNode(entry, layoutInfo.getBlockContainer(), image);
		entry.addImage(getImagePath());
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
