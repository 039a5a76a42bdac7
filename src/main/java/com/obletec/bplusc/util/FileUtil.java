/*
 * Provides file helpers: a timestamped text log under CMReaderLog on external storage, clearing
 * the cached js folder, and recursive deletion. Failures are swallowed or ignored, so callers get
 * no signal when writing or deleting fails.
 */
package com.obletec.bplusc.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件助手
 * 
 * @desp 关于外部存贮的一些公共方法
 */
public class FileUtil
{
	public static void writeLog(String filename,String logText,boolean writeFlag) {
		String pathStr = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/CMReaderLog/";
		File file = new File(pathStr);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(pathStr + filename + ".txt");

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(date);
		
		// With writeFlag true the old file is deleted and FileWriter opens it without append, so
		// the log starts over. With false lines are appended: writeLog("a", "x", false) adds "time
		// \tx" to CMReaderLog/a.txt.
		if (file.exists() && writeFlag) {
			file.delete();
			file = new File(pathStr + filename + ".txt");
		}
		try {
			try (FileWriter fw = new FileWriter(file, !writeFlag)) {
				fw.write(time+"  \t"+logText+"\n");
			}
		} catch (Exception e) {

		}

	}
	
	
	/**
	 * 删除缓存目录vmag/js下的文件
	 */
	public static void clearJsCache() {
		String jsDirString = "/data/data/com.chengshizhiguang.client/cache/" + "vmag/js";
		File dir = new File(jsDirString);
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null && files.length > 0) {
				// Only plain files directly in the folder are removed; subfolders stay.
				for (int i = 0; i < files.length; i++) {
					if (files[i] != null && files[i].exists() && files[i].isFile()) {
						files[i].delete();
					}
				}
			}
		}
	}
	
	 /**
     * 递归删除文件或目录
     * @param fileOrDirectory
     */
    public static void deleteRecursive(File fileOrDirectory)
    {
        if(null==fileOrDirectory)
        {
            return;
        }
        
        // Files, unlistable entries and empty folders are deleted at once. A folder with entries
        // has its children deleted first, because a folder that still has entries cannot be
        // deleted.
        if (fileOrDirectory.isFile() || fileOrDirectory.list() == null || (fileOrDirectory.list().length == 0))
        {
            fileOrDirectory.delete();
        }
        else
        {
            File[] childFile = fileOrDirectory.listFiles();
            if (null != childFile)
            {   
                for (File child : childFile)
                {   
                    deleteRecursive(child); 
                } 
                fileOrDirectory.delete(); 
            }
        }
    }    
}
