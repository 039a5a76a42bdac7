package com.neusoft.html.elements.support.graphic;

import android.graphics.BitmapFactory;

import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

/**
 * Sizes images for the layout box: the declared width and height, else the file's own size,
 * else a quarter of the box width square.
 */
public class GraphicHelper {

	/**
	 * An image inside the text: its own size, shrunk to fit the box.
	 */
	public static ImageObject createImageObject(String path, String width, String height,
			float layoutWidth, float layoutHeight, ScaleType scaleType) {
		// Both sizes come back positive, so the divisions below never divide by zero.
		float[] size = imageSize(path, width, height, layoutWidth);
		// The scale is capped at 1, so the image is only ever shrunk. An 800x600 image in a
		// 400x400 box scales by min(0.5, 0.667) = 0.5, giving 400x300.
		float scale = Math.min(1, Math.min(layoutWidth / size[0], layoutHeight / size[1]));
		return new ImageObject(path, (int) (size[0] * scale), (int) (size[1] * scale));
	}

	/**
	 * A full-page image: scaled to fill the box and centred across it.
	 */
	public static ImageObject createPageImageObject(String path, String width, String height,
			float layoutWidth, float layoutHeight, ScaleType scaleType) {
		float[] size = imageSize(path, width, height, layoutWidth);
		// There is no cap, so the image can grow: 200x100 in a 400x600 box scales by min(2, 6) =
		// 2, giving 400x200. Only left is set, so it is centred across but not down.
		float scale = Math.min(layoutWidth / size[0], layoutHeight / size[1]);
		ImageObject image = new ImageObject(path, (int) (size[0] * scale), (int) (size[1] * scale));
		image.left = (layoutWidth - image.width) / 2;
		return image;
	}

	private static float[] imageSize(String path, String width, String height, float layoutWidth) {
		float w = parseSize(width);
		float h = parseSize(height);
		if ((w <= 0 || h <= 0) && path != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Reads only the file's dimensions; no bitmap is allocated.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			if (opts.outWidth > 0 && opts.outHeight > 0) {
				if (w <= 0 && h <= 0) {
					w = opts.outWidth;
					h = opts.outHeight;
				} else if (w <= 0) {
					// One declared side is kept and the other follows the file's aspect: a
					// declared height of 300 with an 800x600 file gives a width of 400.
					w = h * opts.outWidth / opts.outHeight;
				} else {
					h = w * opts.outHeight / opts.outWidth;
				}
			}
		}
		if (w <= 0 || h <= 0) {
			// A box 400 wide gives a 100x100 square; never less than 1.
			w = h = Math.max(1, layoutWidth / 4);
		}
		return new float[] { w, h };
	}

	private static float parseSize(String size) {
		if (size == null) {
			return 0;
		}
		try {
			// "120px" gives 120. Text that does not parse, such as "50%", gives 0, which counts as
			// undeclared.
			return Float.parseFloat(size.trim().toLowerCase().replace("px", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
