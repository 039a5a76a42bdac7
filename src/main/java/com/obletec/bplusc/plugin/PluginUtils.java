/*
 * Static helpers for plugins: building a plugin's info by reflection from its id, checking what is
 * installed, deleting or uninstalling plugin files and packages, and starting a plugin archive
 * download. The installation checks only look for fixed file paths or installed package names.
 * downloadPlugin feeds the download flow: the presenter it starts reports to the given handler,
 * and the archive path is stored on the row so a later install click can find it.
 */
package com.obletec.bplusc.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.database.model.DownloadTask;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.plugin.model.AbsPluginBuilder;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.util.StringUtil;

import java.io.File;
import java.util.List;

public class PluginUtils {
	public static AbsPluginBuilder createPluginBuilder(String pluginId) {
		// The builder class is found by name, so id 0204 maps to class Plugin0204 in the model
		// package.
		String className = "com.obletec.bplusc.plugin.model.Plugin" + pluginId;
		
		AbsPluginBuilder pluginBuilder = null;
		try {
			Class c = Class.forName(className);
			pluginBuilder = (AbsPluginBuilder) c.newInstance();
		}
		catch (Exception e) {
			// Any failure is printed and gives null, including an unknown id or a class that is
			// not an AbsPluginBuilder.
			e.printStackTrace();
		}
		
		return pluginBuilder;
	}
	
	public static int getInstalledVersionCode(Context ctx, String pkg) {
		if (StringUtil.isEmpty(pkg) || ctx == null) {
			// -1 means there is no package name, no context, or the package is not installed.
			return -1;
		}
		int code = -1;
		// Flags 0 return basic package info, which is enough to read the name and versionCode.
		List<PackageInfo> packages = ctx.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(pkg)) {
				return packageInfo.versionCode;
			}
		}
		return code;
	}
	
	/*** 判断office是否已经安装*/
	public static boolean isOfficeInstalled(Context ctx) {
		List<PackageInfo> packages = ctx.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
			if (packageInfo.packageName.equals("com.ophone.reader.office")) {
				return true;
			}
		}
		return false;
	}
	
	/*** 视频插件是否都已安装*/
	public static boolean areVideoPluginsInstalled() {
		File libViewRightWebClient = new File("/data/data/com.chengshizhiguang.client/Plugins/video/libViewRightWebClient.so");
		File libPE = new File("/data/data/com.chengshizhiguang.client/Plugins/video/libPE.so");
		File libPEHttpBase = new File("/data/data/com.chengshizhiguang.client/Plugins/video/libPEHttpBase.so");
		// All three libraries must exist for the video plugins to count as installed.
		return libViewRightWebClient.exists() && libPE.exists() && libPEHttpBase.exists();
	}
	
	/*** PDF插件是否已安装*/
	public static boolean isPdfPluginInstalled() {
		File pdfFile = new File("/data/data/com.chengshizhiguang.client/Plugins/pdf/libfpdfembedsdk.so");
		return pdfFile.exists();
	}
	
	/*** TTS资源是否已安装*/
	public static boolean isTtsResourceInstalled() {
		// Either voice on its own counts as installed.
		return isMaleTtsResourceExists() || isFemaleTtsResourceExists();
	}
	
	/*** 己安装男声TTS资源*/
	public static boolean isMaleTtsResourceExists() {
		File file = new File("/sdcard/com.chengshizhiguang.client/TTS/male/Resource_xiaofeng.irf");
		return file.exists();
	}
	
	/*** 己安装女声TTS资源*/
	public static boolean isFemaleTtsResourceExists() {
		File file = new File("/sdcard/com.chengshizhiguang.client/TTS/female/Resource_xiaoyan.irf");
		return file.exists();
	}
	
	/*** 宋体是否已安装*/
	public static boolean isSongFontExists() {
		File f = new File("/sdcard/com.chengshizhiguang.client/Fonts/song0301/HYShuSongErK.ttf");
		return f.exists();
	}
	
	/*** 楷体是否已安装*/
	public static boolean isKaiFontExists() {
		File f = new File("/sdcard/com.chengshizhiguang.client/Fonts/kai0302/HYKaiTiK.ttf");
		return f.exists();
	}
	
	/*** 圆体是否已安装*/
	public static boolean isYuanFontExists() {
		File f = new File("/sdcard/com.chengshizhiguang.client/Fonts/yuan0303/YCYouYuanK.ttf");
		return f.exists();
	}
	
	/*** 黑体是否已安装*/
	public static boolean isHeiFontExists() {
		File f = new File("/sdcard/com.chengshizhiguang.client/Fonts/hei0304/HYQiHei-40J.ttf");
		return f.exists();
	}

	/**
	 * Uses the same lookup as createPluginBuilder, but only the three reflection exceptions are
	 * caught. A ClassCastException, or an exception thrown from loadPluginInfo, reaches the
	 * caller; a missing class gives null.
	 */
	public static PluginInfoData createPluginInfo(Context ctx, String pluginId) {
		String className = "com.obletec.bplusc.plugin.model.Plugin" + pluginId;
		
		AbsPluginBuilder pluginBuilder = null;
		PluginInfoData data = null;
		try {
			Class c = Class.forName(className);
			pluginBuilder = (AbsPluginBuilder) c.newInstance();
			data = pluginBuilder.loadPluginInfo(ctx);
			 
		}
		catch (InstantiationException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	/*** 删除插件文件 */
	public static void deletePlugin(String path){
		if(null != path){
			File file = new File(path);
			deleteFileRecursively(file);
		}
	}
	
	/**
	 * Deletes a file, or a directory with all it holds.
	 */
	public static void deleteFileRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                // files can be null when listing fails, so the loop guards against it. Children
                // are removed first because a non-empty directory cannot be deleted.
                for (int i = 0; files != null && i < files.length; i++) {
                    deleteFileRecursively(files[i]);
                }
                file.delete();
            } else {
                // A path that is neither a file nor a directory is still deleted.
                file.delete();
            }
        }
    }
	
	/*** 卸载插件 */
	public static void uninstallPlugin(Context ctx, String packageName){
		/* 使用系统代码卸载apk */
		Uri packageURI = Uri.parse("package:" + packageName);
		// ACTION_DELETE with a package URI asks the system to uninstall the package, and the user
		// confirms it there.
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		ctx.startActivity(uninstallIntent);
	}

	/** Where downloaded plugin archives are kept. */
	static final String DOWNLOAD_DIR = "/sdcard/com.chengshizhiguang.client/Download/";

	/**
	 * Downloads a plugin's archive from the listed entry of its family; the presenter reports to the
	 * handler and hands a finished zip to the unzip worker. Null when nothing is listed for it.
	 */
	static DownloadContentPresenter downloadPlugin(Context ctx, Handler handler, PluginInfoData row,
			List<PluginInfoData> listed, String unzipPath) {
		for (PluginInfoData plugin : listed) {
			// The first listed entry whose id starts with the row id and that has a URL is used.
			// Row id 0401, for example, matches a listed 0401 or any longer id beginning with
			// 0401.
			if (plugin.id.startsWith(row.id) && plugin.url != null) {
				DownloadTask task = new DownloadTask();
				task.name = row.id;
				task.url = plugin.url;
				// The file is named after the row id plus the URL's extension, taken from the last
				// dot. A row 0401 with a URL ending in .zip gives DOWNLOAD_DIR + 0401.zip.
				task.filePath = DOWNLOAD_DIR + row.id + plugin.url.substring(plugin.url.lastIndexOf('.'));
				// Stored on the row so a later install click can pass this path as ZIP_PATH.
				row.localPath = task.filePath;
				Bundle params = new Bundle();
				params.putSerializable("downloadData", task);
				params.putString("url", plugin.url);
				// UNZIP_PATH travels with the request so the finished archive is unpacked there.
				params.putString("UNZIP_PATH", unzipPath);
				DownloadContentPresenter presenter = new DownloadContentPresenter(ctx, handler, DownloadAction.DOWNLOAD_PLUGIN);
				presenter.sendRequest(params, true);
				return presenter;
			}
		}
		// Null when no listed entry matches, or when every match lacks a URL.
		return null;
	}
}
