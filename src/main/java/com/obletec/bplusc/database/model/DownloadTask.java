/*
 * Serializable, cloneable record of one download: content and chapter ids, state, sizes, file
 * path, address and display names.
 */
package com.obletec.bplusc.database.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A download task. name is the content or plugin id, downloadState a DownloadStatus ordinal.
 */
public class DownloadTask implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String chapterId;
	public String transactionId;
	public List segments = new ArrayList();
	public int downloadState;
	public String totalSize;
	public float downloadedSize;
	public String filePath;
	public String url;
	public int chargeMode;
	public String bookId;
	public String contentName;
	public String title;
	public String chapterName;
	public String imageUri;
	public String contentType;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy: the clone shares the segments list, so give a copy its own list before
		// changing it.
		return super.clone();
	}
}
