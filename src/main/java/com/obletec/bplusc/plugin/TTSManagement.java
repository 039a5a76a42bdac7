package com.obletec.bplusc.plugin;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.PluginListPresenter;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.CMTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The read-aloud voices (male 0401, female 0402): each row downloaded, installed (unzipped into
 * the TTS folder), used for read-aloud, updated or deleted through its state.
 */
public class TTSManagement extends FragmentActivity implements PluginManageListener {

	static final String TTS_DIR = "/sdcard/com.chengshizhiguang.client/TTS/";

	/** The shown rows by plugin id, while the screen is open. */
	static Map<String, RelativeLayout> viewMap;

	ArrayList<PluginInfoData> ttsList;

	/** The row to download once the list arrives, or the row the delete sheet is about. */
	RelativeLayout selectedView;

	String trackEventName;

	long lastClickTime;

	/** Opened over the office app, which is started again once a voice is ready. */
	boolean openOffice;

	PluginListPresenter requester;

	/**
	 * Created on the main thread, so download replies reach PluginDownloadCallback there.
	 */
	private final Handler downloadHandler = new Handler(new PluginDownloadCallback());

	/**
	 * Every download still held here is released in onDestroy.
	 */
	private final Map<String, DownloadContentPresenter> downloads = new HashMap<String, DownloadContentPresenter>();

	private TtsUnzipReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_list);
		setTitle(R.string.plug_in_tts_manage);
		// above_office defaults to false when the extra is absent.
		openOffice = getIntent().getBooleanExtra("above_office", false);
		ViewGroup list = (ViewGroup) findViewById(R.id.plugin_list);
		// Linked, so iteration keeps the 0401, 0402 order of the rows.
		viewMap = new LinkedHashMap<String, RelativeLayout>();
		for (String id : new String[] {"0401", "0402"}) {
			RelativeLayout row = FontManagement.addRow(this, list, PluginUtils.createPluginInfo(this, id));
			row.setOnClickListener(new TtsItemClickListener(this));
			row.setOnLongClickListener(new TtsItemLongClickListener(this));
			viewMap.put(id, row);
		}
		receiver = new TtsUnzipReceiver(this);
		ApkInstaller.registerAppReceiver(this, receiver, new IntentFilter("PLUGIN_UNZIP_COMPLETEDcom.chengshizhiguang.client"));
		requester = new PluginListPresenter(this, new TtsHandler(this));
		// The list is requested at once. A download tapped before it arrives waits in
		// selectedView.
		loadTtsList();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		requester.release();
		for (DownloadContentPresenter download : downloads.values()) {
			download.release();
		}
		// Static, so it is cleared here to keep the rows from outliving the screen.
		viewMap = null;
		super.onDestroy();
	}

	static void updateItemState(RelativeLayout row, PluginState state) {
		FontManagement.updateItemState(row, state);
	}

	void loadTtsList() {
		requester.sendRequest();
	}

	/** Downloads the row's voice; without the list yet, the row waits for it. */
	void startDownload(RelativeLayout row) {
		if (ttsList == null) {
			// Only the last row tapped before the list arrives is kept.
			selectedView = row;
			loadTtsList();
			return;
		}
		// The waiting row is cleared once its download starts, so the arriving list does not start
		// it a second time.
		if (selectedView == row) {
			selectedView = null;
		}
		FontManagement.download(this, downloadHandler, row, ttsList, TTS_DIR, downloads);
	}

	/** Lets the row's download go: its replies no longer reach the row. */
	void stopDownload(RelativeLayout row) {
		FontManagement.release(row, downloads);
	}

	/** Downloads the installed voices whose update was chosen. */
	void checkUpdate() {
		for (RelativeLayout row : viewMap.values()) {
			PluginInfoData data = (PluginInfoData) row.getTag();
			// Installed rows set to DOWNLOADING are the updates the user chose.
			if (data.installed && data.state == PluginState.DOWNLOADING) {
				startDownload(row);
			}
		}
	}

	/** Selects the voice for read-aloud; the voice used before shows as usable. */
	void usePlugin(PluginInfoData voice) {
		// 0401 maps to voice 0, and every other id, 0402 included, maps to 1.
		AppSettings.setTtsVoice("0401".equals(voice.id) ? 0 : 1);
		AppSettings.save();
		for (RelativeLayout row : viewMap.values()) {
			PluginInfoData data = (PluginInfoData) row.getTag();
			// Compared by reference, so voice must be the tag object of one of these rows.
			if (data == voice) {
				updateItemState(row, PluginState.USING);
			} else if (data.state == PluginState.USING) {
				updateItemState(row, PluginState.CAN_USE);
			}
		}
	}

	/** Deletes the archive (1) or the installed voice too (2) of the row the sheet was about. */
	@Override
	public void onConfirm(int type) {
		// Taken and cleared first, so the sheet's row is used only once.
		RelativeLayout row = selectedView;
		selectedView = null;
		FontManagement.delete(row, type, downloads);
	}

	@Override
	public void onCancel() {
		selectedView = null;
	}

	void startTrackOnEvent(String event, String key) {
		CMTrack.getInstance().onEvent(this, event, key);
	}
}
