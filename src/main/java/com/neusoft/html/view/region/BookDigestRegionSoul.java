/*
 * Soul for a book digest: it holds the annotation, the rectangles covering the digested text and a
 * paint, and draw underlines the bottom edge of each rectangle. setFootRegion links it to the
 * region of its footnote, the counterpart of FootNoteRegionSoul.setDigestRegion; neither setter
 * updates the other side.
 */
package com.neusoft.html.view.region;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.html.view.annotion.BookNoteAnnotation;

public class BookDigestRegionSoul extends Soul {
	
	/**
	 * TextRegion reads this field by reflection and uses it as the supported-soul key.
	 */
	public static String NAME = "BookDigestRegionSoul";
	
	private Rectangle[] mDigestRects;
	
	private Paint mPaint;
	
	private BookNoteAnnotation mBookNote;
	
	private TextRegion mFootRegion;
	
	public BookDigestRegionSoul(BookNoteAnnotation annotation,Rectangle[] rects,Paint paint) {
		mBookNote = annotation;
		mDigestRects = rects;
		mPaint = paint;
	}
	
	public BookNoteAnnotation getBookNoteAnnotation (){
		return mBookNote;
	}
	
	public void setFootRegion(TextRegion region){
		mFootRegion = region;
	}
	
	public TextRegion getFootRegion(){
		return mFootRegion;
	}
	
	@Override
	public String getName() {
		return NAME;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Drawing is skipped when rects or paint is null; null entries are skipped one by one.
		if(null!=mDigestRects&&null!=mPaint){
			for(int i=0;i<mDigestRects.length;i++){
				if(null!=mDigestRects[i])
				canvas.drawLine(mDigestRects[i].left,mDigestRects[i].bottom,mDigestRects[i].right,mDigestRects[i].bottom,mPaint);
			}
		}
	}
}
