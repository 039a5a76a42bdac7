/*
 * Resolves where the app keeps books, images, html and response cache, picking the external card
 * or the app's data folder from the stored storage setting. isSdcardStorage reads AppSettings,
 * fills in a default or falls back to phone when no card is mounted, and saves any change. The
 * path getters call it inside try blocks and keep the data-folder path if it throws, then create
 * the folder. registerMediaReceiver stores appContext and registers MediaStateReceiver, which
 * calls onSdcardEject on a bad removal. appContext must be set, by registration or setContext,
 * before code that reads resource strings or initializes AppSettings runs.
 */
package com.obletec.bplusc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.httpservice.config.HttpDebugConfig;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.reader.book.BookReader;

import java.io.File;

/**
 * 存储管理工具
 * 
 */
public class StorageUtil
{
	// 应用上下文，用于读取存储设置
	static Context appContext;
	/**
	 * 调试标志
	 */
	private final static Boolean debugFlag = HttpDebugConfig.debug;

	/**
	 * 获取存储路径剩余容量
	 * 
	 * @return storage free size in bytes
	 */
	public static long getFreeSpace()
	{
		// Returns 0 when the storage path is missing or not a folder.
		long size = 0;
		if (debugFlag)
		{
			Logger.error("PhysicalStorage", "into CM_Utility getFreeSpace mehtod");
		}
		File file = new File(getStoragePath());
		if (file.exists() && file.isDirectory()) // 判断是否存在以及是否是一个目录
		{
			StatFs statFs = new StatFs(getStoragePath());
			long blockSize = statFs.getBlockSize();
			// blockSize is a long, so the product is done in long: 1,000,000 blocks of 4096 bytes
			// give 4,096,000,000 without int overflow.
			size = statFs.getAvailableBlocks() * blockSize;
		}
		return size;
	}

	/**
	 * 获得External路径
	 * 
	 * @return String External路径
	 */
	public static String getExternalPath()
	{
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 需要知道是否存储在sdcard里.
	 * 
	 * @return
	 */
	public static boolean isSdcardStorage()
	{
		// appContext is read only when the setting is empty, or says sdcard while no card is
		// mounted. A repaired value is saved, so later calls read it directly.
		String storage = AppSettings.getStorageLocation();

		// Default value is sdcard if sdcard is available, else set as phone.
		if (storage.equals(""))
		{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				storage = appContext.getString(R.string.settingpref_store_sdcard);
			}
			else
			{
				storage = appContext.getString(R.string.settingpref_store_phone);
			}
			AppSettings.setStorageLocation(storage);
			AppSettings.save();
		}
		else if (storage.equalsIgnoreCase("sdcard") && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			storage = appContext.getString(R.string.settingpref_store_phone);
			AppSettings.setStorageLocation(storage);
			AppSettings.save();
		}
		// The result compares with the literal "sdcard", ignoring case, whichever value was
		// stored.
		return storage.equalsIgnoreCase("sdcard");
	}

	// sdcard: `/sdcard/`; phone: the app's data directory
	public static String getStoragePath()
	{
		String path = "/data/data/com.chengshizhiguang.client/";
		try
		{
			// If the settings lookup throws, the data-folder default set above is kept.
			path = isSdcardStorage() ? "/sdcard/" : "/data/data/com.chengshizhiguang.client/";
		}
		catch (Exception e)
		{
		}
		return path;
	}

	public static boolean isPhoneStorage()
	{
		// Starts true, so an exception counts as phone storage.
		boolean isPhone = true;
		try
		{
			isPhone = !isSdcardStorage();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isPhone;
	}

	public static String getExternalDirOrNull()
	{
		return isExternalMounted() ? Environment.getExternalStorageDirectory().getPath() : null;
	}

	public static boolean isExternalMounted()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Get the folder that books are stored in, on external storage or in the
	 * app's data directory depending on the storage setting. The folder is
	 * created if it does not exist.
	 * 
	 * @return Books folder path.
	 */
	public static String getBooksDir()
	{
		String path = "/data/data/com.chengshizhiguang.client/BookReaderClient/Books/";
		try
		{
			if (isSdcardStorage())
			{
				// The card path here comes from Environment, while getStoragePath and getImagesDir
				// use the literal /sdcard/.
				path = getExternalPath() + "/BookReaderClient/Books/";
			}
			else
			{
				path = "/data/data/com.chengshizhiguang.client/BookReaderClient/Books/";
			}
		}
		catch (Exception e)
		{
		}
		ensureDir(path);
		return path;
	}

	public static String getImagesDir()
	{
		String path = "/data/data/com.chengshizhiguang.client/BookReaderClient/Images/";
		try
		{
			path = isSdcardStorage() ? "/sdcard/BookReaderClient/Images/" : "/data/data/com.chengshizhiguang.client/BookReaderClient/Images/";
		}
		catch (Exception e)
		{
		}
		// An older image folder location. If it exists, it is moved to the card's location; the
		// folder of the chosen storage is made either way.
		File file = new File("/sdcard//com.chengshizhiguang.client/Images"); 
		if (file.exists())
			file.renameTo(new File("/sdcard/BookReaderClient/Images/"));
		ensureDir(path);
		return path;
	}

	public static String getHtmlDir()
	{
		String path = "/data/data/com.chengshizhiguang.client/BookReaderClient/html";
		try
		{
			if (isSdcardStorage())
			{
				path = getExternalPath() + "/BookReaderClient/html";
			}
			else
			{
				path = "/data/data/com.chengshizhiguang.client/BookReaderClient/html";
			}
		}
		catch (Exception e)
		{
		}
		ensureDir(path);
		return path;
	}

	public static boolean hasCachedImage(String imgUrl)
	{
		String imageCache = null;
		if (!StringUtil.isNullOrEmpty(imgUrl) && imgUrl.startsWith("http://"))
		{
			imageCache = "/sdcard/BookReaderClient/Images/" + getImageFileName(imgUrl);
			String dataImageCache = "/data/data/com.chengshizhiguang.client/BookReaderClient/Images/" + getImageFileName(imgUrl);
			String backupImageCache = "/data/data/com.chengshizhiguang.client/bak_image/" + getImageFileName(imgUrl);
			// Checks the card image folder, then the data image folder, then bak_image. The first
			// existing file wins, and if none exists the result is false.
			if (FileHelper.exists(imageCache))
			{

			}
			else if (FileHelper.exists(dataImageCache))
			{
				imageCache = dataImageCache;
			}
			else if (FileHelper.exists(backupImageCache))
			{
				imageCache = backupImageCache;
			}
			else
			{
				imageCache = null;
			}
		}
		return imageCache !=null && !"".equals(imageCache) ? true : false;
	}

	// Will create `path` if not exist
	private static void ensureDir(String path)
	{
		File f = new File(path);
		if (!f.exists())
		{
			f.mkdirs();
		}
	}

	/**
	 * 由地址的哈希值和图片扩展名生成缓存文件名，非图片扩展名用".null"
	 * 
	 * @param String
	 *            filePath 图片地址
	 * @return String 文件名称
	 */
	public static String getImageFileName(String filePath)
	{
		String imageName = null;
		if (null != filePath)
		{
			int lastDot = filePath.lastIndexOf(".");
			if (-1 != lastDot)
			{
				String extendString = filePath.substring(lastDot);
				String lastDotStr = null;
				if (".png".equalsIgnoreCase(extendString) || ".jpg".equalsIgnoreCase(extendString) || ".jpeg".equalsIgnoreCase(extendString) || ".gif".equalsIgnoreCase(extendString) || ".bmp".equalsIgnoreCase(extendString))
				{
					lastDotStr = extendString;
				}
				else
				{
					lastDotStr = ".null";
				}
				// hashCode can be negative, giving names such as "-123.png".
				imageName = String.valueOf(filePath.hashCode()) + lastDotStr;
				lastDotStr = null;
			}
			else
			{
				imageName = String.valueOf(filePath.hashCode()) + ".null";
			}
		}
		return imageName;
	}

	public static String getResponseCacheDir()
	{
		ensureDir("/data/data/com.chengshizhiguang.client/cache/response/");
		return "/data/data/com.chengshizhiguang.client/cache/response/";
	}

	static void onSdcardEject()
	{
		Logger.error("CM_Utility", "prosessSdcardChange()");
		String storage;
		// AppSettings is initialized from appContext when no instance exists, so appContext must
		// already be set.
		if (AppSettings.getInstance() == null)
		{
			AppSettings.init(appContext);
			storage = AppSettings.getStorageLocation();
		}
		else
		{
			storage = AppSettings.getStorageLocation();
		}
		// after sdcard is changed
		Logger.error("CM_Utility", "ACTION_MEDIA_EJECT " + " storage=" + storage);
		// Only a stored card setting is switched to phone; any other setting is left alone.
		if (storage.equalsIgnoreCase(appContext.getString(R.string.settingpref_store_sdcard)))
		{
			AppSettings.setStorageLocation(appContext.getString(R.string.settingpref_store_phone));
			AppSettings.save();
			if (BookReader.getInstance() != null)
			{
				Toast.makeText(BookReader.getInstance(), "SD卡非正常移除", Toast.LENGTH_SHORT).show();
				BookReader.getInstance().finish();
			}		
		}
	}

	private static BroadcastReceiver mediaReceiver = null;
	// if the mediaReceiver has been registered
	private static boolean receiverRegistered = false;

	public static void registerMediaReceiver(Context c)
	{
		if (!receiverRegistered)
		{
			// appContext is set only while no receiver is registered; later calls change nothing
			// until unregisterMediaReceiver clears the flag.
			appContext = c;
			if (mediaReceiver == null)
			{
				mediaReceiver = new MediaStateReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
				intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
				intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
				intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
				// Media broadcasts carry a file: URI, so without this data scheme the filter would
				// match none of them.
				intentFilter.addDataScheme("file");
				c.registerReceiver(mediaReceiver, intentFilter);
				receiverRegistered = true;
			}
		}
	}

	public static void unregisterMediaReceiver(Context c)
	{
		if (mediaReceiver != null && receiverRegistered)
		{
			try
			{
				c.unregisterReceiver(mediaReceiver);
				// The flags reset only after a successful unregister, which lets
				// registerMediaReceiver build and register a new receiver.
				receiverRegistered = false;
				mediaReceiver = null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public static void setContext(Context c)
	{
		appContext = c;
	}

	public static void clearResponseCache()
	{
		File file = new File("/data/data/com.chengshizhiguang.client/cache/response/");
		if (file.isDirectory() && file.exists())
		{
			File[] childFile = file.listFiles();
			if (childFile != null)
			{
				for (File child : childFile)
				{
					// Only files directly in the response folder are removed; subfolders stay.
					if (child.isFile() && child.exists())
					{
						try
						{
							child.delete();
						}
						catch (Exception e)
						{
						}
					}
				}
			}
		}
	}

}
