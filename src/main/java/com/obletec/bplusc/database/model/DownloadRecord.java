package com.obletec.bplusc.database.model;

import java.io.Serializable;

/**
 * One segment of a download task (for an issue download, the fascicle id).
 */
public class DownloadRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	public String downloadPath;
}
