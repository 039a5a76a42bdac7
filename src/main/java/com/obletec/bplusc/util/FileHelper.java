/*
 * True only for a non-null path naming an existing file or directory.
 */
package com.obletec.bplusc.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileHelper
{
	public static boolean exists(String path)
	{
		return path != null && new File(path).exists();
	}
}
