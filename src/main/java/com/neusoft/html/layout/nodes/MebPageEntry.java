package com.neusoft.html.layout.nodes;

import com.neusoft.font.paint.FontPainter;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.widget.CNAudio;
import com.neusoft.html.layout.nodes.widget.CNImage;
import com.neusoft.html.layout.nodes.widget.CNNoteButton;
import com.neusoft.html.layout.nodes.widget.CNVideo;
import com.neusoft.html.layout.nodes.widget.interactive.ClientInteractive;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.MediaQuality;
import com.neusoft.html.view.annotion.Annotation;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * One laid-out page: the root block, laid out from a chapter offset onwards. It keeps one layout
 * info per node and one paint per layout context while the page is built, and afterwards its
 * lines, unit nodes, characters and images, with the chapter range it covers. Its widgets'
 * events go on to the app's ClientInteractive.
 */
public class MebPageEntry extends BlockContainer implements EventCallback {
	protected List mCharacters;

	/** Page position below what the page holds so far. */
	float mCursorY;
	int mLineCount;

	private boolean mPageLayoutOver;
	private boolean mLayoutOrder = true;
	private int mDataOffset;
	private int mOffsetInChapter;
	private String mChapterId;
	/**
	 * Keyed by identity, so nodes that are equal but distinct still get separate layout infos.
	 */
	private final Map<LayoutableNode, LayoutInfo> mLayoutInfos = new IdentityHashMap<LayoutableNode, LayoutInfo>();
	/**
	 * Contexts are keyed by identity as well.
	 */
	private final Map<LayoutContext, FontPainter> mPaints = new IdentityHashMap<LayoutContext, FontPainter>();
	private final List<String> mImages = new ArrayList<String>();
	private final List<Annotation> mAnnotations = new ArrayList<Annotation>();
	private ClientInteractive mClient;

	public MebPageEntry(LayoutInfo info, LayoutContext context) {
		super(info);
		mLayoutContext = context;
		// Blocks laid out from this info reach their page through getPageEntry.
		info.setPageEntry(this);
	}

	/**
	 * The page starts at offsetInChapter; dataOffset is the layout offset of the chapter start, so
	 * the page's data offsets count from it.
	 */
	public void setOffsetInChapter(int dataOffset, int offsetInChapter) {
		mDataOffset = dataOffset;
		mOffsetInChapter = offsetInChapter;
		// The offset is set too, so getStartInData works before stage 2. For example, data offset
		// 1000 and chapter offset 1250 give 250.
		mOffset = offsetInChapter;
	}

	public int getOffsetInChapter() {
		return mOffsetInChapter;
	}

	/**
	 * True: the page is laid out forwards from its chapter offset.
	 */
	public boolean getLayoutOrder() {
		return mLayoutOrder;
	}

	/**
	 * The node's layout info on this page, the same one on every call.
	 */
	public LayoutInfo getLayoutInfo(LayoutableNode node) {
		LayoutInfo info = mLayoutInfos.get(node);
		// Created on first request and kept until clear(), so every later call gets the same
		// object.
		if (info == null) {
			info = new LayoutInfoImpl(this, node);
			mLayoutInfos.put(node, info);
		}
		return info;
	}

	public boolean isPageLayoutOver() {
		return mPageLayoutOver;
	}

	public void setPageLayoutOver(boolean over) {
		mPageLayoutOver = over;
	}

	public FontPainter getPaint(LayoutContext context) {
		return mPaints.get(context);
	}

	public void setPaint(LayoutContext context, FontPainter paint) {
		mPaints.put(context, paint);
	}

	public Map<LayoutContext, FontPainter> getPaints() {
		return mPaints;
	}

	public void addImage(String path) {
		mImages.add(path);
	}

	public List<String> getImages() {
		return mImages;
	}

	public int getStartInData() {
		return getOffset() - mDataOffset;
	}

	public int getEndInData() {
		// For example, offset 1250, length 400 and data offset 1000 give an end of 650.
		return getOffset() + getContentLength() - mDataOffset;
	}

	public void setChapterId(String chapterId) {
		mChapterId = chapterId;
	}

	public String getChapterId() {
		return mChapterId;
	}

	/**
	 * Places the items of every line, then sets the page range: from its chapter offset to the
	 * end of its last unit node.
	 */
	@Override
	public void layoutStage2(MebPageEntry entry, LayoutInfo info, LayoutContext context) {
		// Items are placed first, so the unit nodes picked up next reflect their stage-2 state.
		for (LineEntry line : getLines()) {
			line.layoutStage2(this, line.getLayoutInfo(), context);
		}
		mUnitNodes = null;
		List units = pickUpUnitNodes();
		int end = mOffsetInChapter;
		if (!units.isEmpty()) {
			LayoutableNode last = (LayoutableNode) units.get(units.size() - 1);
			// The end never falls before the page start; a page without unit nodes gets length 0.
			end = Math.max(end, last.getOffset() + last.getContentLength());
		}
		setOffset(mOffsetInChapter);
		setContentLength(end - mOffsetInChapter);
		info.setLayoutStage(LayoutStage.STAGE2);
	}

	/**
	 * The lines of the page, top to bottom.
	 */
	public List<LineEntry> getLines() {
		List<LineEntry> lines = new ArrayList<LineEntry>();
		collectLines(this, lines);
		return lines;
	}

	private static void collectLines(AbsCustomizeEntry entry, List<LineEntry> lines) {
		// Depth first in child order, so lines from nested and anonymous blocks come out top to
		// bottom.
		for (Object child : entry.mChildrenNodes) {
			if (child instanceof LineEntry) {
				lines.add((LineEntry) child);
			} else if (child instanceof BlockContainer) {
				collectLines((BlockContainer) child, lines);
			}
		}
	}

	public String getPlainText() {
		return getText();
	}

	/**
	 * The characters of the page, in order.
	 */
	public List getSequenceCharacters() {
		// Built once and kept until clear(); later changes to the lines do not show here.
		if (mCharacters == null) {
			mCharacters = new ArrayList<Character>();
			for (Object unit : pickUpUnitNodes()) {
				if (unit instanceof Character) {
					mCharacters.add(unit);
				}
			}
		}
		return mCharacters;
	}

	/**
	 * Whether a block's last line on this page ends at the offset.
	 */
	public boolean isBlockEnd(int offset) {
		return isBlockEndAt(offset);
	}

	@Override
	public void clear() {
		super.clear();
		// Annotations are kept here; only clearExtraAnnotations removes them.
		mLayoutInfos.clear();
		mPaints.clear();
		mImages.clear();
		mCharacters = null;
	}

	public void setClientInteractive(ClientInteractive client) {
		mClient = client;
	}

	/**
	 * Annotations drawn over the page: span annotations and book notes.
	 */
	public void addAnnotation(Annotation annotation) {
		mAnnotations.add(annotation);
	}

	public List<Annotation> getAnnotations() {
		return mAnnotations;
	}

	public void clearExtraAnnotations() {
		mAnnotations.clear();
	}

	// The widgets' events go on to the app.

	@Override
	public void showNote(CNNoteButton button, String noteContent, Rectangle rect) {
		// With no client set, widget events are dropped; this holds for every method below.
		if (mClient != null) {
			mClient.showNote(button, noteContent, rect);
		}
	}

	@Override
	public void showZoomedImage(CNImage image, String path, Rectangle rect) {
		if (mClient != null) {
			mClient.showZoomedImage(image, path, rect);
		}
	}

	@Override
	public void invalidate(Rectangle rect) {
		if (mClient != null) {
			mClient.invalidate(rect);
		}
	}

	@Override
	public void changeAudioQuality(CNAudio audio, MediaData.MediaUrl url, MediaQuality[] qualities) {
		if (mClient != null) {
			mClient.changeAudioQuality(audio, url, qualities);
		}
	}

	@Override
	public void playAudio(CNAudio audio, MediaData.MediaUrl url, int state) {
		if (mClient != null) {
			mClient.playAudio(audio, url, state);
		}
	}

	@Override
	public void onAudioProgressChanged(CNAudio audio, String url, int progress, boolean fromUser, int kind) {
		if (mClient != null) {
			mClient.onAudioProgressChanged(audio, url, progress, fromUser, kind);
		}
	}

	@Override
	public void changeVideoQuality(CNVideo video, MediaData.MediaUrl url) {
		if (mClient != null) {
			mClient.changeVideoQuality(video, url);
		}
	}

	@Override
	public void playVideo(CNVideo video, MediaData.MediaUrl url, int state) {
		if (mClient != null) {
			mClient.playVideo(video, url, state);
		}
	}
}
