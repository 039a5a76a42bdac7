package com.obletec.bplusc.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.obletec.bplusc.plugin.model.AbsPluginBuilder;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.util.StringUtil;

import java.io.File;
import java.util.List;

public class PluginUtils {
	/**
	 * Builds an instance of the class named Plugin plus the id, e.g. "0203" gives Plugin0203;
	 * returns null when it cannot be loaded or created.
	 */
	public static AbsPluginBuilder createPluginBuilder(String pluginId) {
		String className = "com.obletec.bplusc.plugin.model.Plugin" + pluginId;
		
		AbsPluginBuilder pluginBuilder = null;
		try {
			Class c = Class.forName(className);
			pluginBuilder = (AbsPluginBuilder) c.newInstance();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return pluginBuilder;
	}
	
	/**
	 * Returns -1 for an empty package name, a null context, or a package that is not installed.
	 */
	public static int getInstalledVersionCode(Context ctx, String pkg) {
		if (StringUtil.isNullOrEmpty(pkg) || ctx == null) {
			return -1;
		}
		int code = -1;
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
		// The video plugin counts as installed only when all three libraries exist.
		File libViewRightWebClient = new File("/data/data/com.chengshizhiguang.client/Plugins/video/libViewRightWebClient.so");
		File libPE = new File("/data/data/com.chengshizhiguang.client/Plugins/video/libPE.so");
		File libPEHttpBase = new File("/data/data/com.chengshizhiguang.client/Plugins/video/libPEHttpBase.so");
		return libViewRightWebClient.exists() && libPE.exists() && libPEHttpBase.exists();
	}
	
	/*** PDF插件是否已安装*/
	public static boolean isPdfPluginInstalled() {
		File pdfFile = new File("/data/data/com.chengshizhiguang.client/Plugins/pdf/libfpdfembedsdk.so");
		return pdfFile.exists();
	}
	
	/*** TTS资源是否已安装*/
	public static boolean isTtsResourceInstalled() {
		// Either voice being present is enough.
		return isMaleTtsResourceExists() || isFemaleTtsResourceExists();
	}
	
	/*** 己安装男声TTS资源*/
	public static boolean isMaleTtsResourceExists() {
		File file = new File("/sdcard/com.chengshizhiguang.client/TTS/Male/Resource_xiaofeng.irf");
		return file.exists();
	}
	
	/*** 己安装女声TTS资源*/
	public static boolean isFemaleTtsResourceExists() {
		File file = new File("/sdcard/com.chengshizhiguang.client/TTS/Female/Resource_xiaoyan.irf");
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
	 * Returns null when the builder class cannot be loaded or created; a null from loadPluginInfo
	 * is passed through.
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
	 * Directories are emptied recursively but the directory itself is not deleted.
	 */
	public static void deleteFileRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // listFiles returns null when the directory cannot be read, which would throw
                // here.
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFileRecursively(files[i]);
                }
            } else {
                file.delete();
            }
        }
    }
	
	/*** 卸载插件 */
	public static void uninstallPlugin(Context ctx, String packageName){
		/* 使用系统代码卸载apk */
		Uri packageURI = Uri.parse("package:" + packageName);
		// Hands removal to the system uninstall screen, so the user must confirm.
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		ctx.startActivity(uninstallIntent);
	}
}
