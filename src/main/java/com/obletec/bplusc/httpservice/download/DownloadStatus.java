package com.obletec.bplusc.httpservice.download;

/**
 * State of a download task; DownloadTask.downloadState holds the ordinal.
 */
public enum DownloadStatus {
	/**
	 * Ordinals are stored, so reordering or inserting values changes what stored tasks mean.
	 */
	DOWNLOADING,
	DOWNLOAD_PAUSE,
	DOWNLOAD_WAIT,
	DOWNLOAD_FINISH,
	DOWNLOAD_FAIL
}
