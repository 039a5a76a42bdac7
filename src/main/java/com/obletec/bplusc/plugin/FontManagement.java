package com.obletec.bplusc.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.neusoft.html.elements.support.font.FontFactory;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.PluginListPresenter;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.ui.DrawableHelper;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.CMTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The reader's fonts: the default font and the four font plugins, each row downloaded, installed
 * (unzipped into the fonts folder), used, updated or deleted through its state.
 */
public class FontManagement extends FragmentActivity implements PluginManageListener {

	/**
	 * Fixed external path where font downloads go.
	 */
	static final String FONTS_DIR = "/sdcard/com.chengshizhiguang.client/Fonts/";

	/**
	 * The font rows follow the default row in this order.
	 */
	private static final String[] FONT_IDS = {"0301", "0302", "0303", "0304"};

	/** The shown rows by plugin id, while the screen is open. */
	static Map<String, RelativeLayout> layoutMap;

	ArrayList<PluginInfoData> fontList;

	/** The row to download once the list arrives, or the row the delete sheet is about. */
	RelativeLayout pendingLayout;

	String trackEventId;

	long lastClickTime;

	PluginListPresenter requestManager;

	private final Handler downloadHandler = new Handler(new FontHandlerCallback());

	private final Map<String, DownloadContentPresenter> downloads = new HashMap<String, DownloadContentPresenter>();

	private FontReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_list);
		setTitle(R.string.plug_in_font_manage);
		ViewGroup list = (ViewGroup) findViewById(R.id.plugin_list);
		// Recreated for each open screen. The default row is not in it, so loops over it never
		// touch the default font.
		layoutMap = new LinkedHashMap<String, RelativeLayout>();
		PluginInfoData normal = new PluginInfoData();
		normal.id = "normal";
		normal.packageName = "normal";
		normal.nameResId = R.string.plug_in_name_normal;
		normal.installed = true;
		// The default row is always installed and can only be in use or usable.
		normal.state = "normal".equals(AppSettings.getFontName()) ? PluginState.USING : PluginState.CAN_USE;
		addRow(this, list, normal).setOnClickListener(new FontClickListener(this));
		for (String id : FONT_IDS) {
			RelativeLayout row = addRow(this, list, PluginUtils.createPluginInfo(this, id));
			row.setOnClickListener(new FontClickListener(this));
			row.setOnLongClickListener(new FontLongClickListener(this));
			layoutMap.put(id, row);
		}
		receiver = new FontReceiver(this);
		// Unzip-completed broadcasts reach this screen through the receiver.
		ApkInstaller.registerAppReceiver(this, receiver, new IntentFilter("PLUGIN_UNZIP_COMPLETEDcom.chengshizhiguang.client"));
		requestManager = new PluginListPresenter(this, new FontHandler(this));
		loadFontList();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		requestManager.release();
		// Each download still kept is released when the screen closes.
		for (DownloadContentPresenter download : downloads.values()) {
			download.release();
		}
		// Nulled so the static map holds none of this activity's views once it is gone.
		layoutMap = null;
		super.onDestroy();
	}

	/** Adds a plugin row to a list, drawn in the plugin's state. */
	static RelativeLayout addRow(Activity owner, ViewGroup list, PluginInfoData data) {
		RelativeLayout row = (RelativeLayout) LayoutInflater.from(owner).inflate(R.layout.plugin_item, list, false);
		row.setTag(data);
		((TextView) row.findViewById(R.id.plugin_item_name)).setText(data.nameResId);
		// 0 means no icon; the layout's own icon stays.
		if (data.iconResId != 0) {
			((ImageView) row.findViewById(R.id.plugin_item_icon)).setBackgroundDrawable(DrawableHelper.getDrawable(data.iconResId));
		}
		list.addView(row);
		updateItemState(row, data.state);
		return row;
	}

	/** Sets a row's state and shows it, with the progress while downloading. */
	static void updateItemState(RelativeLayout row, PluginState state) {
		PluginInfoData data = (PluginInfoData) row.getTag();
		data.state = state;
		// The labels array is read by ordinal, so it needs one label per PluginState, in enum
		// order.
		String label = row.getResources().getStringArray(R.array.plug_in_state_labels)[state.ordinal()];
		if (state == PluginState.DOWNLOADING && data.progress != null) {
			// Example: 120 of 300 shows the label followed by " 120/300".
			label += " " + data.progress + "/" + data.progressTotal;
		}
		((TextView) row.findViewById(R.id.plugin_item_status)).setText(label);
	}

	void loadFontList() {
		requestManager.sendRequest();
	}

	/** Downloads the row's font; without the list yet, the row waits for it. */
	void queueDownload(RelativeLayout row) {
		// Only one row can wait for the list; a later row replaces the earlier one.
		if (fontList == null) {
			pendingLayout = row;
			loadFontList();
			return;
		}
		// The waiting row is cleared once it is the one being started.
		if (pendingLayout == row) {
			pendingLayout = null;
		}
		download(this, downloadHandler, row, fontList, FONTS_DIR, downloads);
	}

	/** Starts the row's plugin download into the folder and keeps it by plugin id. */
	static void download(Activity owner, Handler handler, RelativeLayout row, ArrayList<PluginInfoData> list,
			String dir, Map<String, DownloadContentPresenter> downloads) {
		PluginInfoData data = (PluginInfoData) row.getTag();
		DownloadContentPresenter download = PluginUtils.downloadPlugin(owner, handler, data, list, dir);
		// No presenter means no download started, so nothing is kept.
		if (download != null) {
			// One download per plugin id; a second one for the same id replaces the first in the
			// map.
			downloads.put(data.id, download);
		}
	}

	/** Lets the row's download go: its replies no longer reach the row. */
	void switchToWaiting(RelativeLayout row) {
		release(row, downloads);
	}

	static void release(RelativeLayout row, Map<String, DownloadContentPresenter> downloads) {
		DownloadContentPresenter download = downloads.remove(((PluginInfoData) row.getTag()).id);
		if (download != null) {
			download.release();
		}
	}

	/**
	 * Deletes the row's archive, and with type 2 its installed files too; the row can be downloaded
	 * again.
	 */
	static PluginInfoData delete(RelativeLayout row, int type, Map<String, DownloadContentPresenter> downloads) {
		PluginInfoData data = (PluginInfoData) row.getTag();
		// Released first, so the running download no longer reports into the row being reset.
		release(row, downloads);
		PluginUtils.deletePlugin(data.localPath);
		AppContext.removeDownloadTask(data.id);
		data.localPath = null;
		data.progress = null;
		// Type 1 leaves the installed font in place; only type 2 marks it uninstalled.
		if (type == 2) {
			PluginUtils.deletePlugin(data.path);
			data.installed = false;
		}
		// Even a row whose font stays installed shows as downloadable afterwards.
		updateItemState(row, PluginState.CAN_DOWNLOAD);
		return data;
	}

	/** Downloads the installed fonts whose update was chosen. */
	void startUpdate() {
		for (RelativeLayout row : layoutMap.values()) {
			PluginInfoData data = (PluginInfoData) row.getTag();
			// DOWNLOADING on an installed row marks an update that was chosen but not yet started.
			if (data.installed && data.state == PluginState.DOWNLOADING) {
				queueDownload(row);
			}
		}
	}

	/** Makes the font the reader's font (an open reader lays out again); the font used before shows as usable. */
	void usePlugin(PluginInfoData font) {
		AppSettings.setFontName(font.packageName);
		AppSettings.save();
		// Registered before the reader is told, so its new layout uses the font.
		registerFont(font);
		if (BookReader.getInstance() != null) {
			BookReader.getInstance().onPluginInstalled(font.id);
		}
		ViewGroup list = (ViewGroup) findViewById(R.id.plugin_list);
		// Walks the shown list, not layoutMap, so the default row is included.
		for (int i = 0; i < list.getChildCount(); i++) {
			RelativeLayout row = (RelativeLayout) list.getChildAt(i);
			PluginInfoData data = (PluginInfoData) row.getTag();
			// Compared by identity: font must be the tag object of one of these rows.
			if (data == font) {
				updateItemState(row, PluginState.USING);
			} else if (data.state == PluginState.USING) {
				updateItemState(row, PluginState.CAN_USE);
			}
		}
	}

	/** Registers the font's files with the engine under the font's name. */
	static void registerFont(PluginInfoData font) {
		// A missing or unreadable folder gives null, and nothing is registered.
		File[] files = font.path == null ? null : new File(font.path).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// Only .ttf files count, and the check is case-sensitive.
			if (files[i].getName().endsWith(".ttf")) {
				FontFactory.setLocalFont(font.packageName, files[i]);
			}
		}
	}

	/** Registers the installed font plugin in use, as a reader that opens does. */
	public static void registerFontInUse(Context context) {
		for (String id : FONT_IDS) {
			PluginInfoData font = PluginUtils.createPluginInfo(context, id);
			// Only the plugin's state decides; the saved font name is not read here.
			if (font.state == PluginState.USING) {
				registerFont(font);
			}
		}
	}

	/** Deletes the archive (1) or the installed font too (2) of the row the sheet was about. */
	@Override
	public void onConfirm(int type) {
		// The sheet's row is taken and cleared before the delete.
		RelativeLayout row = pendingLayout;
		pendingLayout = null;
		PluginInfoData data = delete(row, type, downloads);
		// Deleting the font in use falls back to the default font, the list's first child.
		if (type == 2 && data.packageName.equals(AppSettings.getFontName())) {
			usePlugin((PluginInfoData) ((ViewGroup) findViewById(R.id.plugin_list)).getChildAt(0).getTag());
		}
	}

	@Override
	public void onCancel() {
		// A cancelled sheet forgets its row; nothing is deleted.
		pendingLayout = null;
	}

	void startTrackOnEvent(String event, String key) {
		CMTrack.getInstance().onEvent(this, event, key);
	}
}
