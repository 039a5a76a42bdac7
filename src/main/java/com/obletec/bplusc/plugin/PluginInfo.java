package com.obletec.bplusc.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.PluginListPresenter;
import com.obletec.bplusc.reader.ui.DrawableHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One plugin (extra PLUGIN_ID_TAG): its name, size, version and state. The platform's list is
 * fetched; a newer version of an installed APK plugin is offered as an update, and the action
 * button downloads the listed plugin.
 */
public class PluginInfo extends CMActivity implements View.OnClickListener {

	/** The plugin shown, by id, while the screen is open. */
	static Map<String, PluginInfoData> pluginMap;

	/**
	 * The open detail screen. updateState reaches it through this field, and onDestroy clears it
	 * only while no newer screen has replaced it.
	 */
	private static PluginInfo current;

	ArrayList<PluginInfoData> plugins;

	PluginInfoData selected;

	PluginListPresenter requestManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_info);
		// Set before updateState below, which returns at once while current is null.
		current = this;
		selected = PluginUtils.createPluginInfo(this, getIntent().getStringExtra("PLUGIN_ID_TAG"));
		// A fresh map per screen that holds only the selected plugin. PluginInfoHandler matches
		// against it only while it is non-null.
		pluginMap = new HashMap<String, PluginInfoData>();
		pluginMap.put(selected.id, selected);
		((TextView) findViewById(R.id.plugin_item_name)).setText(selected.nameResId);
		((ImageView) findViewById(R.id.plugin_item_icon)).setBackgroundDrawable(DrawableHelper.getDrawable(selected.iconResId));
		findViewById(R.id.plugin_info_action).setOnClickListener(this);
		updateState(selected.state);
		requestManager = new PluginListPresenter(this, new PluginInfoHandler(this));
		requestManager.sendRequest();
	}

	@Override
	protected void onDestroy() {
		requestManager.release();
		// A second screen opened before this one is destroyed owns current and pluginMap. Leaving
		// them in place keeps its updates working.
		if (current == this) {
			current = null;
			pluginMap = null;
		}
		super.onDestroy();
	}

	/** Shows a state of the open screen's plugin; the action button is offered to download or update. */
	static void updateState(PluginState state) {
		PluginInfo screen = current;
		if (screen == null) {
			return;
		}
		screen.selected.state = state;
		((TextView) screen.findViewById(R.id.plugin_item_status)).setText(screen.getResources()
				.getStringArray(R.array.plug_in_state_labels)[state.ordinal()]);
		((TextView) screen.findViewById(R.id.plugin_info_size)).setText(screen.getString(R.string.plug_in_info_size, screen.selected.size));
		((TextView) screen.findViewById(R.id.plugin_info_version)).setText(screen.getString(R.string.plug_in_info_version,
				screen.selected.version == null ? "" : screen.selected.version));
		Button action = (Button) screen.findViewById(R.id.plugin_info_action);
		// The state's ordinal indexes plug_in_state_labels, so the array needs one label per
		// PluginState, in declaration order.
		action.setText(screen.getResources().getStringArray(R.array.plug_in_state_labels)[state.ordinal()]);
		action.setVisibility(state == PluginState.CAN_UPDATE || state == PluginState.CAN_DOWNLOAD ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Until the list has arrived, a click asks for it again instead of downloading.
		if (plugins == null) {
			requestManager.sendRequest();
			return;
		}
		// The archive is unpacked into the folder that holds the plugin's path, given with a
		// trailing slash. It is null when no path is known.
		String unzipPath = selected.path == null ? null : new File(selected.path).getParent() + "/";
		// A null result means no download was started, so the shown state stays as it is.
		if (PluginUtils.downloadPlugin(this, new Handler(), selected, plugins, unzipPath) != null) {
			updateState(PluginState.DOWNLOADING);
		}
	}
}
