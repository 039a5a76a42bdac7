/*
 * Kinds of plugin; PluginInfoHandler checks APK_PLUG_IN before offering an update.
 */
package com.obletec.bplusc.plugin;

public enum PluginType {
	DEFAULT,
	
	ZIP_PLUG_IN,
	
	APK_PLUG_IN,
	
	FONT,
}
