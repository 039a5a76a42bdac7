/*
 * Shows one row per plugin id in PluginIds.PLUGIN_IDS, each built from
 * PluginUtils.createPluginInfo, and sends what a row tap does to a detail listener or to the font
 * or voice list. onCreate builds the rows, registers for the unzip-completed broadcast and asks
 * the platform for its plugin list, whose reply goes to PluginHandler. Rows are rebuilt whenever a
 * started screen returns. onDestroy unregisters the receiver and releases the presenter so late
 * replies are dropped.
 */
package com.obletec.bplusc.plugin;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.PluginListPresenter;
import com.obletec.bplusc.reader.ui.DrawableHelper;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.CMTrack;

import java.util.ArrayList;

/**
 * The plugin centre: one row per known plugin with its state; a tap opens the plugin's detail
 * screen, or on a font or voice row the font or voice list. The platform's plugin list is fetched
 * to spot a new Office version.
 */
public class PluginManagement extends CMActivity implements View.OnClickListener {

	ArrayList<PluginInfoData> pluginList;

	PluginInfoData currentPlugin;

	PluginListPresenter requester;

	String trackEventName;

	View pluginView0202;

	View pluginView0203;

	private ViewGroup list;

	private PluginUnzipReceiver unzipReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_list);
		setTitle(R.string.setting_plugin_manage);
		list = (ViewGroup) findViewById(R.id.plugin_list);
		refreshPluginViews();
		unzipReceiver = new PluginUnzipReceiver(this);
		// Same action string that PluginUnzipWorker broadcasts once an archive is unpacked, so
		// this screen hears about finished unzips while it is open.
		ApkInstaller.registerAppReceiver(this, unzipReceiver, new IntentFilter("PLUGIN_UNZIP_COMPLETEDcom.chengshizhiguang.client"));
		requester = new PluginListPresenter(this, new PluginHandler(this));
		requester.sendRequest();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any screen started from here, such as the font or voice list opened with request code 0,
		// may have changed plugin states, so every row is built again.
		refreshPluginViews();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(unzipReceiver);
		// release() clears the presenter's handler, so a plugin-list reply arriving after this
		// point is not posted to a destroyed screen.
		requester.release();
		super.onDestroy();
	}

	void reloadPlugins() {
		refreshPluginViews();
	}

	/** Builds the rows again from what is installed and stored. */
	void refreshPluginViews() {
		// Old rows are removed first; without this each refresh would append a second full set of
		// rows.
		list.removeAllViews();
		for (String id : PluginIds.PLUGIN_IDS) {
			PluginInfoData data = PluginUtils.createPluginInfo(this, id);
			View row = LayoutInflater.from(this).inflate(R.layout.plugin_item, list, false);
			row.setTag(data);
			((TextView) row.findViewById(R.id.plugin_item_name)).setText(data.nameResId);
			TextView status = (TextView) row.findViewById(R.id.plugin_item_status);
			if (data.installed) {
				status.setText(R.string.plug_in_manage_status_installed);
			} else {
				// The state's ordinal indexes plug_in_state_labels, so that array must stay in
				// PluginState's declaration order.
				status.setText(getResources().getStringArray(R.array.plug_in_state_labels)[data.state.ordinal()]);
			}
			// A plugin that is not installed shows its disabled icon, but only when one is set; 0
			// means none, and the normal icon is used.
			int icon = data.installed || data.disabledIconResId == 0 ? data.iconResId : data.disabledIconResId;
			((ImageView) row.findViewById(R.id.plugin_item_icon)).setBackgroundDrawable(DrawableHelper.getDrawable(icon));
			// Ids starting with "03" or "04" are handled by this activity's onClick; every other
			// row gets its own PluginItemClickListener.
			row.setOnClickListener(id.startsWith("03") || id.startsWith("04") ? this : new PluginItemClickListener(this));
			list.addView(row);
			// These fields are reassigned on each rebuild, since the rows they pointed to were
			// just removed.
			if (id.equals("0202")) {
				pluginView0202 = row;
			} else if (id.equals("0203")) {
				pluginView0203 = row;
			}
		}
	}

	/** A font row opens the font list, a voice row the voice list. */
	@Override
	public void onClick(View row) {
		String id = ((PluginInfoData) row.getTag()).id;
		// Request code 0 makes the return land in onActivityResult, which refreshes the rows.
		startActivityForResult(new Intent(this, id.startsWith("03") ? FontManagement.class : TTSManagement.class), 0);
	}

	void startTrackOnEvent(String event, String key) {
		CMTrack.getInstance().onEvent(this, event, key);
	}
}
