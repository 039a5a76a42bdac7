/*
 * Defines the calls a widget makes to report a note, a zoomed image, a redraw or a media change.
 * Each call except invalidate carries the widget that sent it. MebPageEntry implements it and
 * passes each call on to its ClientInteractive when one is set; when none is set, the call is
 * dropped.
 */
package com.neusoft.html.layout.nodes.widget.interactive;

import com.neusoft.html.layout.nodes.widget.CNAudio;
import com.neusoft.html.layout.nodes.widget.CNImage;
import com.neusoft.html.layout.nodes.widget.CNNoteButton;
import com.neusoft.html.layout.nodes.widget.CNVideo;
import com.neusoft.html.view.region.Rectangle;

/**
 * Events that the in-page widgets send to their page. Audio states: 1 play, 3 pause, 4 resume.
 * Progress kinds: 0 start, 1 change, 2 stop.
 */
public interface EventCallback {
	void showNote(CNNoteButton button, String noteContent, Rectangle rect);

	void showZoomedImage(CNImage image, String path, Rectangle rect);

	/**
	 * CNView.invalidate passes its layout info's rectangle here, so a redraw covers the widget's
	 * whole box.
	 */
	void invalidate(Rectangle rect);

	void changeAudioQuality(CNAudio audio, MediaData.MediaUrl url, MediaQuality[] qualities);

	void playAudio(CNAudio audio, MediaData.MediaUrl url, int state);

	void onAudioProgressChanged(CNAudio audio, String url, int progress, boolean fromUser, int kind);

	void changeVideoQuality(CNVideo video, MediaData.MediaUrl url);

	void playVideo(CNVideo video, MediaData.MediaUrl url, int state);
}
