package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginState;
import com.obletec.bplusc.plugin.PluginType;

import java.io.Serializable;

/**
 * One plugin: its fixed facts, what was found installed, its stored download values and its row
 * state. A row view holds it as its tag; a plugin-list reply carries a list of them.
 */
public class PluginInfoData implements Serializable {
	/**
	 * Fixed for Java serialization. Stored copies stay readable until it changes.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String packageName;
	/**
	 * Text as the platform lists it, shown unchanged.
	 */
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
	/** The downloaded archive. */
	public String localPath;
	/** The download address. */
	public String url;
	/**
	 * Its ordinal indexes plug_in_state_labels.
	 */
	public PluginState state;
	public String progress;
	/** The total size, as the download task reports it. */
	public String progressTotal;
}
