package com.neusoft.html.elements.support.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An image file drawn width x height at (left, top) from its owner; the bitmap is read when it is
 * first drawn, and until then isWaitBmp is true. A file that cannot be read shows a grey frame.
 */
public class ImageObject implements GraphicsObject {
	public int width;
	public int height;
	public float left;
	public float top;
	public boolean isWaitBmp = true;

	private String mPath;
	private Bitmap mBitmap;

	public ImageObject(String path, int width, int height) {
		mPath = path;
		this.width = width;
		this.height = height;
	}

	public String getPath() {
		return mPath;
	}

	@Override
	public void paint(float col, float row, Canvas canvas) {
		// The file is decoded at most once. A failed decode leaves mBitmap null and is not
		// retried, so the frame shows.
		if (isWaitBmp && mPath != null) {
			mBitmap = BitmapFactory.decodeFile(mPath);
			isWaitBmp = false;
		}
		RectF rect = new RectF(col + left, row + top, col + left + width, row + top + height);
		if (mBitmap != null) {
			// A null source rect stretches the whole bitmap into rect.
			canvas.drawBitmap(mBitmap, null, rect, null);
		} else {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			canvas.drawRect(rect, paint);
		}
	}

	@Override
	public void clear() {
		mBitmap = null;
		// With the path gone, a later paint never decodes again and draws the frame.
		mPath = null;
	}
}
