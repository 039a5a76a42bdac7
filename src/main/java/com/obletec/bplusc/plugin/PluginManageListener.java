package com.obletec.bplusc.plugin;

/**
 * The host of DeletePluginDialog: told which delete was confirmed (1 the setup file, 2 the
 * content), or that the sheet was cancelled.
 */
public interface PluginManageListener {

	/**
	 * Called after the user confirms. The host performs the delete named by type.
	 */
	void onConfirm(int type);

	void onCancel();
}
