package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginState;
import com.obletec.bplusc.plugin.PluginType;

/**
 * The record of one plugin: what it is, whether and which version is installed, and how far its
 * download has come.
 */
public class PluginInfoData {
	public String id;
	public String packageName;
	public String size;
	public String path;
	public int iconResId;
	public int disabledIconResId;
	public int nameResId;
	public PluginType type;
	public boolean installed;
	public String version;
	public int versionCode;
	public String totalSize;
	public String downloadSize;
	public String localPath;
	public String url;
	public PluginState state;
}
