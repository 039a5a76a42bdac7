package com.obletec.bplusc.reader.book;

/**
 * Keys of the reader download's progress file (_update.cfg).
 */
public enum UpdateFileKey {
	/**
	 * The files store these constant names as keys, so renaming a constant changes the file
	 * format.
	 */
	UPDATE_FILE_TOTAL_SIZE, UPDATE_FILE_DOWNLOAD_SIZE
}
