package com.obletec.bplusc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtil
{
	/**
	 * @return the image file decoded at the largest power-of-two subsampling that still covers
	 *         width × height, or null when the file can't be decoded
	 */
	public static Bitmap decodeFile(String path, int width, int height)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size; no pixels are decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
		{
			return null;
		}
		int sample = 1;
		// For a 4000×3000 file and 1000×700, the loop stops at 4 (1000×750). The next step, 8,
		// would give 500 px, below 1000.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
		{
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
