package com.obletec.bplusc.database.model;

import java.io.Serializable;

/**
 * One segment of a download task: an issue (fascicle) of a batch download.
 */
public class DownloadRecord implements Serializable {
	/**
	 * Kept at 1 so serialized records stay readable across builds.
	 */
	private static final long serialVersionUID = 1L;

	public String fascicleId;
}
