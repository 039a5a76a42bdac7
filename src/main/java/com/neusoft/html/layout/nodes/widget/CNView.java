package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.nodes.AbsCustomizeEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

import java.util.Collections;
import java.util.List;

/**
 * An inline widget on a line: one chapter position, its text, and the host it reports to.
 */
public class CNView extends AbsCustomizeEntry {
	protected EventCallback mEventCallback;
	protected String mText;
	protected ScaleType mScaleType = ScaleType.CENTER;

	public CNView(LayoutInfo layoutInfo, EventCallback callback) {
		super(layoutInfo);
		mEventCallback = callback;
		mContentLength = 1;
	}

	public void setText(String text) {
		mText = text;
	}

	@Override
	public String getText() {
		return mText;
	}

	public boolean isBlock() {
		return false;
	}

	@Override
	public boolean isBlockLayoutNode() {
		return false;
	}

	@Override
	public List pickUpUnitNodes() {
		return Collections.singletonList(this);
	}

	void onFingerSingleTap(int x, int y) {
	}
}
