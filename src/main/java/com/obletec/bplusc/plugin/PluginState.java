/*
 * States a plugin row takes, set by taps, download progress and install results.
 */
package com.obletec.bplusc.plugin;

public enum PluginState {
	CAN_DOWNLOAD,
	
	DOWNLOADING,
	
	INSTALLING,
	
	CAN_USE,
	
	CAN_UPDATE,
	
	PAUSE,
	
	WAITING,
	
	USING,
	
	CAN_INSTALL,
}
