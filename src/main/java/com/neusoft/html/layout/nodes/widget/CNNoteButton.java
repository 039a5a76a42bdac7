/*
 * A button that opens a note: a click passes the note content and the widget rectangle to the
 * callback's showNote, and hit tests accept touches within a density-scaled margin around the box.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.HtmlViewer;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class CNNoteButton extends CNButton {
	private int MAX_DISTANCE = 10;
	public static class NoteData
	{
		public String title;
		public String noteContent;
	}
	
	NoteData mData = new NoteData();
	
	public CNNoteButton(LayoutInfo layoutInfo, EventCallback callback) {
		super(layoutInfo,callback);
		
		setOnClickListener(new CNView.OnClickListener() {
			
			@Override
			public void onClick(CNView view) {
				if (mEventCallback != null && mLayoutInfo != null) {
					mEventCallback.showNote(CNNoteButton.this, mData.noteContent, mLayoutInfo.createRect());
				}
			}
		});
		
		// Scaled once here, e.g. 10 at density 2 becomes 20 pixels, truncated.
		MAX_DISTANCE = (int) (MAX_DISTANCE*HtmlViewer.getIntance().getDensity());
	}
	
	public void setData(NoteData data)
	{
		// The click listener reads mData when it runs, so data set after construction is what gets
		// shown.
		mData = data;
	}
	
	@Override
	public boolean hit(int x, int y) {
		// Widens the touch area by MAX_DISTANCE around the layout box.
		return mLayoutInfo != null && mLayoutInfo.hit(x, y, MAX_DISTANCE);
	}
	
}
