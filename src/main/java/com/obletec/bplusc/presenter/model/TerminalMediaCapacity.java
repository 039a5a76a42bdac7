/*
 * Serializable holder for one set of media parameters. Every field is public and has a plain
 * getter, with no setters, checks or defaults beyond Java's own, so callers fill the fields by
 * assigning them directly.
 */
package com.obletec.bplusc.presenter.model;

import java.io.Serializable;

/**
 * A media capability of the terminal, or a default rate, for the media-adapter request.
 */
public class TerminalMediaCapacity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * This is a primitive, so an unset rate reads as 0.0 rather than null, unlike the String
	 * fields below it.
	 */
	public double bitRate;
	public String videoCode;
	public String audioCode;
	public String resolution;
	public String frameRate;
	public String mediaFormat;
	public String mediaUrl;
	public String mediaCode;
	public String defaultMediaUrl;

	public double getBitRate() {
		return bitRate;
	}

	public String getVideoCode() {
		return videoCode;
	}

	public String getAudioCode() {
		return audioCode;
	}

	public String getResolution() {
		return resolution;
	}

	public String getFrameRate() {
		return frameRate;
	}

	public String getMediaFormat() {
		return mediaFormat;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getMediaCode() {
		return mediaCode;
	}

	public String getDefaultMediaUrl() {
		return defaultMediaUrl;
	}
}
