/*
 * Lists the nine known plugin ids, grouped by their first two digits.
 */
package com.obletec.bplusc.plugin;

public class PluginIds {

	public static final String[] PLUGIN_IDS = new String[]{
		"0202",
		"0203",
		"0204",
		
		"0301",
		"0302",
		"0303",
		"0304",
		
		"0401",
		"0402",
		};
}
