/*
 * Coordinates push-binding results and the reader launch used when the reader app is missing or
 * older than version 83. start registers this object with GexinUpdateHelper. onResult, the
 * GexinStatusListener callback, routes code 100 to binding-status handling, which uploads a record
 * and saves settings, and code 101 to push-report handling. launchReader opens BookReader if
 * needed and, 100 ms later through UpdateCheckHandler, runs checkUpdate. checkUpdate installs the
 * reader APK, shows progress toasts or restarts its download, depending on files on storage and
 * flags in BookReaderFloatingManager. A 7071 result shows a login dialog whose callbacks retry.
 */
package com.obletec.bplusc.gexin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.httpservice.network.HttpServiceManager;
import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.book.BookReaderFloatingManager;
import com.obletec.bplusc.reader.book.UpdateFileKey;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.StorageUtil;
import com.obletec.bplusc.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * 阅读器更新检测器。
 */
public class GexinUpdateChecker implements GexinStatusListener {
	private static GexinUpdateChecker instance;
	/**
	 * The handler binds to the Looper of the thread that first calls getInstance, and checkUpdate
	 * later runs on that thread.
	 */
	private Handler handler = new UpdateCheckHandler(this);
	Context context;
	private File updateConfigFile;
	private Properties properties;
	private GexinUpdateHelper updateHelper;
	/**
	 * Last message given to showNotification; LoginRetryPushCallback resends it after login, and a
	 * report result of 0 clears it.
	 */
	GexinMessage pendingMessage;

	private GexinUpdateChecker(Context context) {
		this.context = context;
		this.updateHelper = new GexinUpdateHelper(this.context);
		AppSettings.init(context);
	}

	public static GexinUpdateChecker getInstance(Context context) {
		if (instance == null) {
			instance = new GexinUpdateChecker(context);
		}
		return instance;
	}

	public void start() {
		this.updateHelper.register(this);
	}
	
	/**
	 * The message is stored before reporting so that a 7071 result can resend the same message
	 * after login.
	 */
	public void showNotification(GexinMessage message){
		pendingMessage = message;
		GexinPushReporter.getInstance(context).report(message,this);
	}


	public void saveClientId(String clientId) {
		this.updateHelper.saveClientId(clientId);
	}

	@Override
	public void onResult(int status, int code) {
		// Codes other than 100 and 101 are ignored.
		switch (code) {
		case 100:
			this.handleStatus(status);
			break;
		case 101:
			this.handleCode(status);
			break;
		}
	}

	private void handleStatus(int status) {
		// The flag is cleared before uploading, so GexinMessageUploader never reports -2 for this
		// call; only a disconnected receiver can override the status, to -1.
		GexinSdkMsgReceiver.messageReceived = false;
		switch (status) {
		case 0:
			AppSettings.setGexinBound(true);
			// upload success status.
			if (!StringUtil.isEmpty(AppSettings.getClientId())) {
				GexinMessageUploader.uploadMessage(this.context,0, status);
			} else {
				GexinMessageUploader.uploadMessage(this.context,4, status);
			}
			break;
		case 7071:
			AppSettings.setGexinBound(false);
			// A dialog is created only when none is showing, so repeated 7071 results do not stack
			// dialogs, while the upload still happens each time.
			if(!DialogHelper.isShowing(this.context)){
				DialogHelper dialog = new DialogHelper(context);
				dialog.show(true,"7071",new LoginRetryUpdateCallback(this));
			}

			// upload failed status.
			if (!StringUtil.isEmpty(AppSettings.getClientId())) {
				GexinMessageUploader.uploadMessage(this.context,1, status);
			} else {
				GexinMessageUploader.uploadMessage(this.context,5, status);
			}
			break;

		default:
			AppSettings.setGexinBound(false);
			// upload failed status.
			if (!StringUtil.isEmpty(AppSettings.getClientId())) {
				GexinMessageUploader.uploadMessage(this.context,1, status);
			} else {
				GexinMessageUploader.uploadMessage(this.context,5, status);
			}
			break;
		}
		// Settings, including the bound flag, are saved once after whichever branch ran.
		AppSettings.save();
	}

	/**
	 * The value here is the status argument from onResult. A 0 clears pendingMessage, 7071 offers
	 * login and keeps the message for a retry, and other values leave it untouched.
	 */
	private void handleCode(int code) {
		switch (code) {
		case 0:
			this.pendingMessage = null;
			break;
		case 7071:
			if(!DialogHelper.isShowing(context)){
				DialogHelper dialog = new DialogHelper(context);
				dialog.show(true, "7071", new LoginRetryPushCallback(this));
			}
			break;
		}
	}

	public void launchReader() {
		// An intent is sent only when BookReader.getInstance() is null; REORDER_TO_FRONT brings an
		// existing activity of that class in the task forward instead of stacking a new one.
		if (BookReader.getInstance() == null) {
			Intent intent = new Intent(this.context, BookReader.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.context.startActivity(intent);
		}

		// checkUpdate runs 100 ms later on the handler's thread; UpdateCheckHandler ignores the
		// message contents.
		handler.sendEmptyMessageDelayed(0, 100L);
	}

	final void checkUpdate() {
		// Without a network, nothing happens, not even a toast.
		if (!HttpServiceManager.getInstance().isNetworkAvailable()) {
			return ;
		}
		if (hasUpdatePackage()) {// 有未安装的安装包
			// The download counts as finished when the total-size and downloaded-size entries are
			// equal, ignoring case. For example, "2048" and "2048" installs, while "2048" and
			// "1024" takes the unfinished branch. readConfig reloads the file on every call, so
			// this line reads it up to three times.
			if (readConfig(UpdateFileKey.UPDATE_FILE_TOTAL_SIZE.toString()) != null && readConfig(UpdateFileKey.UPDATE_FILE_TOTAL_SIZE.toString()).equalsIgnoreCase(readConfig(UpdateFileKey.UPDATE_FILE_DOWNLOAD_SIZE.toString()))) {// 已下完
				ApkInstaller.install(context,AppContext.getDownloadPath("http://wap.reader.example/r/p/pg/350/Reader_Android/Reader_Android.apk"));
			} else {// 未下完
				// For an unfinished download, a clicked cancel only shows a toast, and
				// downloadState 1 selects the "is downloading" text. A clicked install installs
				// from the download path and resets the flag. Otherwise, the files are deleted and
				// a new download is started.
				if(BookReaderFloatingManager.cancelClicked){//点了取消，没有提示
					if(BookReaderFloatingManager.downloadState == 1){//正在下载
						Toast.makeText(this.context,R.string.bookreader_apk_isdownloading,Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(this.context,R.string.bookreader_apk_downloading,Toast.LENGTH_SHORT).show();
					}
				}else if(BookReaderFloatingManager.installClicked){//点了安装，弹出安装
					ApkInstaller.install(context,AppContext.getDownloadPath("http://wap.reader.example/r/p/pg/350/Reader_Android/Reader_Android.apk"));//弹出安装
					BookReaderFloatingManager.installClicked = false;
				}else{
					// Both the APK and _update.cfg are removed before the state resets and
					// startDownload(true), so no old size entries remain.
					AppContext.deleteFile(AppContext.getDownloadPath("http://wap.reader.example/r/p/pg/350/Reader_Android/Reader_Android.apk"));
					AppContext.deleteFile(StorageUtil.getExternalPath() + "/BookReaderClient/Books/_update.cfg");
					if(BookReaderFloatingManager.downloadState == 1){//正在下载
						Toast.makeText(this.context,R.string.bookreader_apk_isdownloading,Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(this.context,R.string.bookreader_apk_downloading,Toast.LENGTH_SHORT).show();
					}
					BookReaderFloatingManager.downloadState = 0;//用于BookReaderFloatingManager的变量还原
					BookReader.updateFlag = 0;//用于BookReader的变量还原
					BookReaderFloatingManager.startDownload(true);
				}
			}

		} else {// 没有安装包
			downloadUpdateFallback();
		}
	}

	private boolean hasUpdatePackage() {
		return AppContext.exists("http://wap.reader.example/r/p/pg/350/Reader_Android/Reader_Android.apk");
	}

	private void downloadUpdateFallback() {
		AppContext.deleteFile(StorageUtil.getExternalPath() + "/BookReaderClient/Books/_update.cfg");
		Toast.makeText(this.context,R.string.bookreader_apk_downloading,Toast.LENGTH_SHORT).show();
		BookReaderFloatingManager.downloadState = 0;//用于BookReaderFloatingManager的变量还原
		BookReaderFloatingManager.startDownload(true);
	}

	/**
	 * Returns null when the key is absent, including right after loadConfig has created an empty
	 * file.
	 */
	private String readConfig(String key) {
		this.loadConfig();
		return (String) this.properties.get(key);
	}

	/**
	 * A missing config file is created empty and leaves no properties. I/O errors are
	 * swallowed.
	 */
	private void loadConfig() {
		// One Properties object is reused and cleared on each load, so keys from a deleted or
		// changed file do not linger.
		if (this.properties == null) {
			this.properties = new Properties();
		}
		this.properties.clear();
		if (this.updateConfigFile == null) {
			this.updateConfigFile = new File(StorageUtil.getExternalPath() + "/BookReaderClient/Books/_update.cfg");
		}

		if (!this.updateConfigFile.exists()) {
			try {
				this.updateConfigFile.createNewFile();
			} catch (IOException e1) {
			}

		} else {
			FileInputStream in = null;
			try {
				in = new FileInputStream(this.updateConfigFile);
				this.properties.load(in);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
				}
			}
		}

	}
}
