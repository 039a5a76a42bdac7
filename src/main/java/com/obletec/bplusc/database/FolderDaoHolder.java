/*
 * Holds the FolderDao instance, created once when this class is first loaded.
 */
package com.obletec.bplusc.database;

class FolderDaoHolder {
	static final FolderDao instance = new FolderDao();
}
