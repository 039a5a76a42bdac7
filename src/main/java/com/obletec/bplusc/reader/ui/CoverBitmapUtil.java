package com.obletec.bplusc.reader.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 默认封面: the cover shown for a book whose cover image isn't at hand.
 */
public class CoverBitmapUtil
{
	static final int WIDTH = 150;

	static final int HEIGHT = 200;

	/**
	 * @return a plain cover (a dark red board with a light frame) showing the book's name, wrapped
	 *         over as many lines as it needs
	 */
	public static Bitmap createDefaultCover(String bookName)
	{
		Bitmap cover = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cover);
		canvas.drawColor(Color.rgb(0x8B, 0x2E, 0x2E));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.rgb(0xF4, 0xE3, 0xC0));
		// Frame 8 px in from each edge.
		canvas.drawRect(8, 8, WIDTH - 8, HEIGHT - 8, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		// A null name draws the board and frame with no text.
		String name = bookName == null ? "" : bookName;
		float y = 50;
		for (int start = 0; start < name.length() && y < HEIGHT - 16; y += 26)
		{
			// At least one character per line, else a character wider than 122 px (150 - 28) would
			// stall the loop.
			int count = Math.max(1, paint.breakText(name, start, name.length(), true, WIDTH - 28, null));
			canvas.drawText(name, start, start + count, WIDTH / 2f, y, paint);
			start += count;
		}
		return cover;
	}
}
