package com.obletec.bplusc.reader;

/**
 * Told when a read-aloud setting (the voice speed) changes from one value to another.
 */
public interface PlaybackListener {
	/**
	 * The old and new values arrive together, so a listener can tell the direction of the change.
	 */
	void onPlaybackUpdate(int previous, int current);
}
