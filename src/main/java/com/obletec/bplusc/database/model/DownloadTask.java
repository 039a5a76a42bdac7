package com.obletec.bplusc.database.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A download task. The callers keep these meanings: name = content or plugin id, sourceTag =
 * chapter id, mimeType = transaction id, contentId = download URL, thumbnailUrl = local file,
 * owner = total size, position = downloaded size, downloadState = DownloadStatus ordinal.
 */
public class DownloadTask implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String sourceTag;
	public String mimeType;
	public List segments = new ArrayList();
	public int downloadState;
	public String owner;
	public float position;
	public String thumbnailUrl;
	public String contentId;
	public int retryCount;
	public String bookId;
	public String bookAuthor;
	public String folder;
	public String displayName;
	public String ownerName;
	public String localPath;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
