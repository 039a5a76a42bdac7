package com.obletec.bplusc.plugin;

import android.app.Activity;

/**
 * The plugin centre, opened from the settings page. Its list and rows come with the plugin screens.
 */
public class PluginManagement extends Activity {
}
