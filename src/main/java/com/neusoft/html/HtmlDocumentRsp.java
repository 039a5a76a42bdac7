/*
 * Collects what is needed from one parsed chapter page and converts positions between two
 * numbering schemes for it. As a DocumentObserver it keeps only image nodes; every other callback
 * is empty. It holds the parsed Document and body element, and transformOffset uses that body tree
 * to map a layout offset to a MEB offset or back. It finds the deepest node that covers the
 * position, then shifts by the distance into that node. clearDocumentData releases the tree, and
 * clear also drops both lists, so clear must come after all parsing callbacks.
 */
package com.neusoft.html;

import com.neusoft.html.elements.DocumentObserver;
import com.neusoft.html.elements.content.semantic.HtmlDataNode;
import com.neusoft.html.elements.presentation.HtmlAudio;
import com.neusoft.html.elements.presentation.HtmlBody;
import com.neusoft.html.elements.presentation.HtmlHead;
import com.neusoft.html.elements.presentation.HtmlImg;
import com.neusoft.html.elements.presentation.HtmlTextNode;
import com.neusoft.html.elements.presentation.HtmlVideo;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.parser.nodes.Comment;
import com.neusoft.html.parser.nodes.Document;
import com.neusoft.html.parser.nodes.Element;
import com.neusoft.html.parser.nodes.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HtmlDocumentRsp implements DocumentObserver {
	public List mImageList;
	public List mParagrahpList;
	public LayoutableNode mBodyElementf;
	/**
	 * Cast to LayoutableNode by clearDocumentData and transformOffset, so it must hold a
	 * LayoutableNode, and transformOffset needs it non-null once it walks the tree.
	 */
	public Element mBodyElement;
	public Element mHtmlElement;
	public Document mDocument;
	/**
	 * Layout-side length: transformOffset treats zero or less as a blank chapter, and the
	 * MEB-to-layout direction clamps its upper end with it.
	 */
	public int mContentLength;

	private String mChapterId = null;

	// 本页在章节中开始的位置
	public int mDataOffsetInChapter = 0;

	// MebContentLength是作为MEB中存在的数据的长度
	public int mMebContentLength = 0;

	public String mExtralTitle = null;

	public boolean mHasPageImage = false;

	public enum TranformType {
		FRONT_PRIORITY, BACK
	};

	public HtmlDocumentRsp(String chapterId) {
		mImageList = new ArrayList();
		mParagrahpList = new ArrayList();
		mChapterId = chapterId;
	}

	public void handleTextNode(HtmlTextNode textNode) {
	}

	/**
	 * Null images are ignored, so the list holds only real nodes.
	 */
	public void handleHtmlImg(HtmlImg htmlImg) {
		if (htmlImg != null) {
			mImageList.add(htmlImg);
		}
	}

	public void handleHead(HtmlHead head) {
	}

	public void handleBody(HtmlBody body) {
	}

	public void handleComment(Comment comment) {
	}

	public void handleData(HtmlDataNode data) {
	}

	public void handleOther(Node node) {
	}

	/**
	 * Leaves both lists null, so this object must receive no more handleHtmlImg calls afterwards.
	 */
	public void clear() {
		clearDocumentData();

		if (mImageList != null) {
			mImageList.clear();
			mImageList = null;
		}
		if (mParagrahpList != null) {
			mParagrahpList.clear();
			mParagrahpList = null;
		}
	}

	/**
	 * Depth first: each child subtree is cleared before the child list is emptied, and the node
	 * itself is cleared last.
	 */
	private void clearLayoutableNode(LayoutableNode node) {
		List list = node.getChildrenToDraw();		// 递归清除所有绘制的子层元素
		if (list != null) {
			for (Iterator i = list.iterator(); i.hasNext();) {
				clearLayoutableNode((LayoutableNode) i.next());
			}
			list.clear();
		}
		node.clear();
	}

	/**
	 * Synchronized so two threads cannot clear the same tree at once; the body tree is torn down
	 * before the Document that contains it.
	 */
	public synchronized void clearDocumentData() {
		if (mBodyElement != null) {
			clearLayoutableNode((LayoutableNode) mBodyElement);
			mBodyElement = null;
		}

		if (mDocument != null) {
			mDocument.clear();
			mDocument = null;
		}
	}

	public String getChapterId() {
		return mChapterId;
	}

	public void setChapterId(String id) {
		mChapterId = id;
	}

	public void setDataOffsetInChapter(int offset) {
		mDataOffsetInChapter = offset;
	}

	public int getDataOffsetInChapter() {
		return mDataOffsetInChapter;
	}

	/**
	 * With forall true a layout offset becomes a MEB offset; with false a MEB offset becomes a
	 * layout offset. For a text node at layout offset 100 and MEB offset 520, layout 103 maps to
	 * 523. An image, video or audio node maps to its start whatever the position inside it.
	 */
	public int transformOffset(int offset, boolean forall) {
		if (forall) {
			if(offset < mDataOffsetInChapter)
				offset = mDataOffsetInChapter;
			else if(mContentLength <= 0)	//if章节内容是空白
				offset = mDataOffsetInChapter;
			else {
				List childrenToLayout = ((LayoutableNode) mBodyElement).getChildrenToLayout();
				if (childrenToLayout != null) {
					Iterator i = childrenToLayout.iterator();
					LayoutableNode t = null;
					// Stops at the first top-level child whose subtree covers the offset; if none
					// does, t stays null and the offset passes on unchanged to the clamp.
					while (t == null && i.hasNext()) {
						LayoutableNode node = (LayoutableNode) i.next();
						t = getNodeByLayoutOffset(node, offset);
					}

					if (t != null) {
						if (t instanceof HtmlTextNode) {
							// A text node with zero MEB length has no room for a delta, so the
							// position goes to its start.
							if (t.getNodeMebLength() == 0) {
								offset = t.getNodeMebOffset();
							} else
								offset = t.getNodeMebOffset() + (offset - t.getOffset());
						}
						else if (t instanceof HtmlImg || t instanceof HtmlVideo || t instanceof HtmlAudio) {
							offset = t.getNodeMebOffset();
						} else
							offset = t.getNodeMebOffset() + (offset - t.getOffset());
					}
				}
				// Clamps into the page's MEB range: with mDataOffsetInChapter 1000 and
				// mMebContentLength 200, results fall in 1000..1199.
				if (offset < mDataOffsetInChapter) {
					offset = mDataOffsetInChapter;
				}
				else if (offset >= (mDataOffsetInChapter + mMebContentLength)) {
					offset = (mDataOffsetInChapter + mMebContentLength - 1);
				}
			}
		} else {
			// Positions at or before the page start go to the start, and positions at or past its
			// MEB end go to mDataOffsetInChapter + mContentLength - 1.
			if(offset <= mDataOffsetInChapter)
				offset = mDataOffsetInChapter;
			else if (offset >= (mDataOffsetInChapter + mMebContentLength))
				offset = (mDataOffsetInChapter + mContentLength - 1);
			else {
				List childrenToLayout = ((LayoutableNode) mBodyElement).getChildrenToLayout();
				if (childrenToLayout != null) {
					Iterator i = childrenToLayout.iterator();
					LayoutableNode t = null;
					while (t == null && i.hasNext()) {
						LayoutableNode node = (LayoutableNode) i.next();
						// A miss leaves the offset unchanged; this direction applies no clamp
						// after the search.
						t = getNodeByMebOffset(node, offset);
					}

					if (t != null) {
						if (t instanceof HtmlTextNode) {
							offset = t.getOffset()
									+ (offset - t.getNodeMebOffset());
						}
						else if (t instanceof HtmlImg || t instanceof HtmlVideo || t instanceof HtmlAudio) {
							offset = t.getOffset();
						} else
							offset = t.getOffset()
									+ (offset - t.getNodeMebOffset());
					}
				}
			}
		}
		return offset;
	}

	/**
	 * 判断此节点是不是包含此位置关系 分别看此节点和其子节点是否包含此点
	 * 
	 * @param node
	 * @param position
	 * @return 包含此位置的最深层节点，不包含时为null
	 */
	private LayoutableNode getNodeByLayoutOffset(LayoutableNode node,
			int position) {
		LayoutableNode newNode = null;
		int offset = node.getOffset();
		int length = node.getContentLength();
		// Half-open range: a node at 10 with length 5 covers 10..14 but not 15, and a zero-length
		// node never matches.
		if (offset <= position && (offset + length) > (position)) {
			List childrenToLayout = node.getChildrenToLayout();
			if (childrenToLayout != null && childrenToLayout.size() > 0) {
				Iterator iterator = childrenToLayout.iterator();
				while (iterator.hasNext()) {
					LayoutableNode temp = (LayoutableNode) iterator.next();
					newNode = getNodeByLayoutOffset(temp, position);
					if (newNode != null)
						break;
				}
			}
			if (newNode != null) {
				return newNode;
			}
			return node;
		}
		return null;
	}

	/**
	 * 判断此节点是不是包含此位置关系 分别看此节点和其子节点是否包含此点
	 * 
	 * @param node
	 * @param position
	 * @return 包含此位置的最深层节点，不包含时为null
	 */
	private LayoutableNode getNodeByMebOffset(LayoutableNode node, int position) {
		LayoutableNode newNode = null;
		int offset = node.getNodeMebOffset();
		int length = node.getNodeMebLength();
		// The same search in MEB coordinates; children are tested with their own MEB offset and
		// length.
		if (offset <= position && (offset + length) > (position)) {
			List childrenToLayout = node.getChildrenToLayout();
			if (childrenToLayout != null && childrenToLayout.size() > 0) {
				Iterator iterator = childrenToLayout.iterator();
				while (iterator.hasNext()) {
					LayoutableNode temp = (LayoutableNode) iterator.next();
					newNode = getNodeByMebOffset(temp, position);
					if (newNode != null)
						break;
				}
			}
			if (newNode != null) {
				return newNode;
			}
			return node;
		}
		return null;
	}
}
