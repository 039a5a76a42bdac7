/*
 * Soul for a footnote marker: it holds the annotation, a bitmap, the rectangle that places it and
 * a paint, and draw paints the bitmap with its top-left corner at the rectangle's top-left corner.
 * setDigestRegion links it back to the digest's region.
 */
package com.neusoft.html.view.region;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.html.view.annotion.BookNoteAnnotation;

public class FootNoteRegionSoul extends Soul {
	
	/**
	 * TextRegion reads this field by reflection and uses it as the supported-soul key.
	 */
	public static String NAME = "FootNoteRegionSoul";
	
	private Bitmap mFootBitmap;
	
	private Rectangle mFootRect;
	
	private Paint mPaint;
	
	private BookNoteAnnotation mBookNote;
	
	private TextRegion mDigestRegion;
	
	public FootNoteRegionSoul(BookNoteAnnotation annotation,Bitmap bitmap,Rectangle rect,Paint paint) {
		mBookNote = annotation;
		mFootBitmap = bitmap;
		mFootRect = rect;
		mPaint = paint;
	}
	
	public BookNoteAnnotation getBookNoteAnnotation (){
		return mBookNote;
	}
	
	public void setDigestRegion(TextRegion region){
		mDigestRegion = region;
	}
	
	public TextRegion getDigestRegion(){
		return mDigestRegion;
	}
	
	@Override
	public String getName() {
		return NAME;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Drawing a recycled bitmap throws, so a missing or recycled bitmap, or a missing
		// rectangle, skips drawing.
		if(null!=mFootBitmap&&!mFootBitmap.isRecycled()&&null!=mFootRect){
			canvas.drawBitmap(mFootBitmap,mFootRect.left,mFootRect.top,mPaint);
		}
	}
}
