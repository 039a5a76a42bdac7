/*
 * Turns an HTML string into the engine's node tree and a response object. jsoup parses the string,
 * then build walks jsoup's nodes depth first, mirrors each one as the engine's own type, appends
 * it to the matching parent and hands it to the response's handler. Each element reaches its
 * handler before its children are built. After the walk, parse puts the optional extra title at
 * the front of the body, then computes lengths from the chapter start offset and records them on
 * the response.
 */
package com.neusoft.html.parser;

import com.neusoft.html.HtmlDocumentRsp;
import com.neusoft.html.Resource;
import com.neusoft.html.context.Constant;
import com.neusoft.html.elements.ForeignELement;
import com.neusoft.html.elements.content.semantic.HtmlDataNode;
import com.neusoft.html.elements.presentation.HtmlAudio;
import com.neusoft.html.elements.presentation.HtmlBody;
import com.neusoft.html.elements.presentation.HtmlHead;
import com.neusoft.html.elements.presentation.HtmlImg;
import com.neusoft.html.elements.presentation.HtmlTextNode;
import com.neusoft.html.elements.presentation.HtmlVideo;
import com.neusoft.html.elements.presentation.math.MathRoot;
import com.neusoft.html.elements.special.HtmlBase;
import com.neusoft.html.elements.special.HtmlBaseFont;
import com.neusoft.html.elements.special.HtmlBgSound;
import com.neusoft.html.elements.special.HtmlLink;
import com.neusoft.html.elements.special.HtmlMeta;
import com.neusoft.html.elements.special.HtmlNoFrames;
import com.neusoft.html.elements.special.HtmlScriptData;
import com.neusoft.html.elements.special.HtmlStyle;
import com.neusoft.html.elements.special.HtmlTitle;
import com.neusoft.html.elements.special.HtmlXmlData;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.nodes.Comment;
import com.neusoft.html.parser.nodes.Document;
import com.neusoft.html.parser.nodes.Element;
import com.neusoft.html.parser.nodes.Node;
import com.neusoft.html.parser.tree.Tag;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.TextNode;

/**
 * Builds the engine's tree for a chapter from jsoup's parse: each element gets the class of its
 * tag, text is collapsed as a browser shows it, and the observer hears of every node as it comes.
 */
public class HtmlParser {
	/**
	 * Receives each built node through its handle methods and holds the html and body elements
	 * once they are seen.
	 */
	private final HtmlDocumentRsp mRsp;
	private final String mBaseUri;

	private HtmlParser(HtmlDocumentRsp rsp, String baseUri) {
		mRsp = rsp;
		mBaseUri = baseUri;
	}

	/**
	 * Parses a chapter whose first position is chapterStartOffset. The extra title, when given,
	 * opens the body as a heading that has no MEB data.
	 */
	public static HtmlDocumentRsp parse(String html, int chapterStartOffset, String extraTitle,
			int extraTitleColor) {
		HtmlDocumentRsp rsp = new HtmlDocumentRsp(null);
		HtmlParser parser = new HtmlParser(rsp, "");
		Document document = new Document("");
		// A null html is parsed as empty text. Only the top-level children of jsoup's document are
		// walked here; build recurses into each of them.
		for (org.jsoup.nodes.Node child : Jsoup.parse(html == null ? "" : html).childNodes()) {
			parser.build(document, child);
		}
		rsp.mDocument = document;
		// Without a body there is nothing to measure, so the title, the lengths and the page-image
		// flag are skipped, and the response carries only the tree.
		if (rsp.mBodyElement == null) {
			return rsp;
		}
		if (extraTitle != null) {
			Attributes attributes = new Attributes();
			// The colour keeps six lowercase hex digits after the alpha byte is dropped:
			// 0xFF336699 & 0xffffff is 0x336699, so the style ends in color:#336699.
			attributes.put(Constant.ATTR_STYLE, Resource.getExtralTitleStyle() + ";color:#"
					+ String.format("%06x", extraTitleColor & 0xffffff));
			ForeignELement title = new ForeignELement(Tag.valueOf("h1"), "", attributes);
			HtmlTextNode titleText = new HtmlTextNode(extraTitle, "");
			titleText.setOutOfData(true);
			title.appendChild(titleText);
			// prependChild puts the heading before all parsed body content, so it lays out first
			// and is counted in the lengths below.
			rsp.mBodyElement.prependChild(title);
		}
		LayoutableNode body = (LayoutableNode) rsp.mBodyElement;
		// Lengths are computed only after the title is inserted, so the title's node takes part in
		// the count.
		body.caculateNodeLenght(chapterStartOffset, chapterStartOffset, false);
		rsp.setDataOffsetInChapter(chapterStartOffset);
		rsp.mContentLength = body.getContentLength();
		rsp.mMebContentLength = body.getNodeMebLength();
		rsp.mExtralTitle = extraTitle;
		for (Object image : rsp.mImageList) {
			// With |= the flag stays true once any one image reports itself as a page image.
			rsp.mHasPageImage |= ((HtmlImg) image).isPageImage();
		}
		return rsp;
	}

	private void build(Node parent, org.jsoup.nodes.Node source) {
		if (source instanceof TextNode) {
			String text = collapse((TextNode) source);
			// Text that collapses to nothing, such as white space between two blocks, makes no
			// node and reaches no handler.
			if (text.length() > 0) {
				HtmlTextNode node = new HtmlTextNode(text, mBaseUri);
				parent.appendChild(node);
				mRsp.handleTextNode(node);
			}
		} else if (source instanceof DataNode) {
			// jsoup gives script and style contents as data nodes; they are kept whole, without
			// collapsing.
			HtmlDataNode node = new HtmlDataNode(((DataNode) source).getWholeData());
			parent.appendChild(node);
			mRsp.handleData(node);
		} else if (source instanceof org.jsoup.nodes.Comment) {
			Comment node = new Comment(((org.jsoup.nodes.Comment) source).getData());
			parent.appendChild(node);
			mRsp.handleComment(node);
		} else if (source instanceof org.jsoup.nodes.Element) {
			org.jsoup.nodes.Element sourceElement = (org.jsoup.nodes.Element) source;
			// A br becomes a newline text node instead of an element. It reaches no handler and
			// has no children to walk.
			if ("br".equals(sourceElement.normalName())) {
				parent.appendChild(new HtmlTextNode("\n", mBaseUri));
				return;
			}
			Element element = createElement(sourceElement);
			parent.appendChild(element);
			// Only the first matching branch runs. An html element goes to handleOther and is also
			// stored on the response. If more than one body is built, the last one is kept.
			if (element instanceof HtmlHead) {
				mRsp.handleHead((HtmlHead) element);
			} else if (element instanceof HtmlBody) {
				mRsp.mBodyElement = element;
				mRsp.handleBody((HtmlBody) element);
			} else if (element instanceof HtmlImg) {
				mRsp.handleHtmlImg((HtmlImg) element);
			} else {
				if ("html".equals(element.tagName())) {
					mRsp.mHtmlElement = element;
				}
				mRsp.handleOther(element);
			}
			// Children are built only after the element has been handled, so each handler sees its
			// element still empty.
			for (org.jsoup.nodes.Node child : sourceElement.childNodes()) {
				build(element, child);
			}
		}
	}

	/**
	 * Attributes are copied in jsoup's order. The normalized, lowercase tag name picks the engine
	 * class, and any name not listed falls back to ForeignELement.
	 */
	private Element createElement(org.jsoup.nodes.Element source) {
		String name = source.normalName();
		Tag tag = Tag.valueOf(name);
		Attributes attributes = new Attributes();
		for (Attribute attribute : source.attributes()) {
			attributes.put(attribute.getKey(), attribute.getValue());
		}
		switch (name) {
		case HtmlHead.ELEMENT:
			return new HtmlHead(tag, mBaseUri, attributes);
		case HtmlBody.ELEMENT:
			return new HtmlBody(tag, mBaseUri, attributes);
		case HtmlImg.ELEMENT:
			return new HtmlImg(tag, mBaseUri, attributes);
		case HtmlVideo.ELEMENT:
			return new HtmlVideo(tag, mBaseUri, attributes);
		case HtmlAudio.ELEMENT:
			return new HtmlAudio(tag, mBaseUri, attributes);
		case MathRoot.ELEMENT:
			return new MathRoot(tag, mBaseUri, attributes);
		case HtmlBase.ELEMENT:
			return new HtmlBase(tag, mBaseUri, attributes);
		case HtmlBaseFont.ELEMENT:
			return new HtmlBaseFont(tag, mBaseUri, attributes);
		case HtmlBgSound.ELEMENT:
			return new HtmlBgSound(tag, mBaseUri, attributes);
		case HtmlLink.ELEMENT:
			return new HtmlLink(tag, mBaseUri, attributes);
		case HtmlMeta.ELEMENT:
			return new HtmlMeta(tag, mBaseUri, attributes);
		case HtmlNoFrames.ELEMENT:
			return new HtmlNoFrames(tag, mBaseUri, attributes);
		case HtmlScriptData.ELEMENT:
			return new HtmlScriptData(tag, mBaseUri, attributes);
		case HtmlStyle.ELEMENT:
			return new HtmlStyle(tag, mBaseUri, attributes);
		case HtmlTitle.ELEMENT:
			return new HtmlTitle(tag, mBaseUri, attributes);
		case HtmlXmlData.ELEMENT:
			return new HtmlXmlData(tag, mBaseUri, attributes);
		default:
			return new ForeignELement(tag, mBaseUri, attributes);
		}
	}

	/**
	 * Runs of white space become one space, and white space next to a block edge goes.
	 */
	private static String collapse(TextNode source) {
		// Only space, tab, newline, carriage return and form feed are merged: "\n  foo\t bar "
		// becomes " foo bar " before the edges are checked.
		String text = source.getWholeText().replaceAll("[ \t\n\r\f]+", " ");
		// An edge space goes only next to a block edge: in "a <b> c</b>" the text " c" has no
		// previous sibling and its parent b is inline, so its space stays.
		if (text.startsWith(" ") && isBlockEdge(source.previousSibling(), source.parent())) {
			text = text.substring(1);
		}
		if (text.endsWith(" ") && isBlockEdge(source.nextSibling(), source.parent())) {
			text = text.substring(0, text.length() - 1);
		}
		return text;
	}

	private static boolean isBlockEdge(org.jsoup.nodes.Node sibling, org.jsoup.nodes.Node parent) {
		// With no sibling, the parent decides: the document itself or a block parent counts as an
		// edge, and an inline parent does not.
		if (sibling == null) {
			return !(parent instanceof org.jsoup.nodes.Element)
					|| Tag.valueOf(((org.jsoup.nodes.Element) parent).normalName()).isBlock();
		}
		if (sibling instanceof org.jsoup.nodes.Element) {
			String name = ((org.jsoup.nodes.Element) sibling).normalName();
			// An element sibling is an edge when it is br or a block tag; a text, comment or data
			// sibling never is.
			return "br".equals(name) || Tag.valueOf(name).isBlock();
		}
		return false;
	}
}
