/*
 * Wraps android.util.Log in a static logging layer that can also append each line to
 * obletec_Log.log in the external storage root. Every level method returns 0 and does nothing when
 * debugEnabled is false or tag or msg is null; otherwise it appends to the file first and then
 * returns Log's result. File output also needs isFileLogEnabled and mounted external storage.
 * deleteLogFile removes the same file that appendToFile writes.
 */
package com.obletec.bplusc.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
* Logger.
* 
* 
* 日志模块
* 
*/
public class Logger
{		
	/**
	* 调试日志标志
	* 
	* 为false时，Logger中的函数不生效
	* 
	*/
	private static boolean debugEnabled = false; 
	
	/**
	 * 是否生成应用日志开关
	 */
	private static boolean isFileLogEnabled = false;

	public static void deleteLogFile() {
		try {
			// When external storage is not mounted, the path becomes "null/obletec_Log.log", and
			// that file does not exist.
			String filePath = StorageUtil.getExternalDirOrNull() + "/obletec_Log.log";
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写日志到cmread_Log.log中，如果没有的话创建
	 * 
	 * @param tag 日志的TAG，根据函数的TAG来定
	 * @param msg 要写入到文件的日志信息
	 */
	public static void appendToFile(String tag, final String msg) 
	{
		// The file written is obletec_Log.log in the external root, the same one deleteLogFile
		// removes.
		if (!isFileLogEnabled) {
			return;
		}
		
		// Stopping here keeps a null external folder from producing a path that starts with
		// "null".
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		
		Date date = new Date();
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
		String fileDate = df.format(date);
		// Each line is a medium-style date and time, a space, the tag, a colon, the message and a
		// newline.
		fileDate = fileDate + " " + tag + ": " + msg + "\n";
		String storagePath = StorageUtil.getExternalDirOrNull();
		File file = new File(storagePath+"/obletec_Log.log");
		
		if (!file.exists())
		{
			try
			{
				// A failed create is only printed; the append below still tries, and FileWriter in
				// append mode creates a missing file itself.
				file.createNewFile();				
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		try
		{
			// Append mode keeps earlier lines, and try-with-resources flushes and closes the
			// 512-char buffer after each line.
			try (BufferedWriter  out = new BufferedWriter(new FileWriter(file, true), 512))
			{
				out.write(fileDate);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
	}

	public static int verbose(final String tag, final String msg) {
		if (!debugEnabled || tag == null || msg == null) {
			return 0;
		}
		appendToFile(tag, msg);
		return Log.v(tag, msg);
	}

	public static int debug(final String tag, final String msg) {
		if (!debugEnabled || tag == null || msg == null) {
			return 0;
		}
		appendToFile(tag, msg);
		return Log.d(tag, msg);
	}

	public static int info(final String tag, final String msg) {
		if (!debugEnabled || tag == null || msg == null) {
			return 0;
		}
		appendToFile(tag, msg);
		// Messages with this tag also go to a separate log through FileUtil.writeLog, where false
		// means append.
		if ("GexinSdkMsgReceiver".equals(tag)) {
			FileUtil.writeLog("GexinSdkMsgReceiver", msg, false);
		}
		return Log.i(tag, msg);
	}

	public static int warn(final String tag, final String msg) {
		if (!debugEnabled || tag == null || msg == null) {
			return 0;
		}

		appendToFile(tag, msg);
		return Log.w(tag, msg);
	}

	public static int error(final String tag, final String msg) {
		if (!debugEnabled || tag == null || msg == null) {
			return 0;
		}

		appendToFile(tag, msg);
		return Log.e(tag, msg);
	}

	public static int logError(final String tag, final String msg,
			final Throwable tr) {
		if (!debugEnabled || tag == null || msg == null) {
			return 0;
		}

		// Only the throwable's message goes to the file, while Log.e with tr also prints the stack
		// trace.
		appendToFile(tag, msg + " " + tr.getMessage());
		return Log.e(tag, msg, tr);
	}

	/**
	 * stack thrown by throwable  stack info
	 *
	 * @param tr
	 * @return Throwable stack info by String
	 */
	public static String stackTraceOf(final Throwable tr) {
		// When debugging is off, a single space is returned, not an empty string or null.
		if (debugEnabled) {
			return Log.getStackTraceString(tr);
		} else {
			return " ";
		}
	}
}
