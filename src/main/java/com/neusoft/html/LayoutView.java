/*
 * Contract for a reading surface that shows one laid-out page object at a time. It covers page
 * size, margins, font, spacing and colours, and touch-driven text selection with an observer. It
 * also marks voice areas and draws annotations and the selector onto a Canvas. Page and observer
 * are typed as Object, so each implementation casts them to its own types.
 */
package com.neusoft.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.reader.selection.SelectedContent;

public interface LayoutView {

	/**
	 * 设置页面内容
	 * 
	 * @param page
	 */
	public abstract void setPageContent(Object page);

	/**
	 * 设置排版尺寸和边距
	 * 
	 * @param width
	 * @param height
	 * @param marginLeft
	 * @param marginTop
	 * @param marginRight
	 * @param marginBottom
	 */
	public abstract void setLayoutScale(int width, int height, float marginLeft,
			float marginTop, float marginRight, float marginBottom);

	/**
	 * 清除排版图层
	 */
	public abstract void clear();

	/**
	 * 取得图层中排版库
	 */
	public abstract Object getLayoutLibrary();

	/**
	 * 
	 * 设置是否允许选择功能
	 * 
	 * @param status
	 */
	public abstract void setSelectAble(boolean status);

	/**
	 * 触屏拖动区域距离
	 * 
	 * @param dragArea
	 */
	public abstract void setDragArea(int dragArea);

	/**
	 * 
	 * 取得图层的坐标
	 */
	public abstract int[] getLocation();

	/**
	 * 
	 * 注册选择状态的监听
	 * 
	 * @param observer
	 */
	public abstract void registSelectObserver(Object observer);

	/**
	 * 在触屏位置触发选择功能
	 * 
	 * @param e
	 */
	public abstract boolean setTouchSelect(MotionEvent e);

	/**
	 * 监听选择功能的触屏事件
	 * 
	 * @param e
	 */
	public abstract boolean touchEvent(MotionEvent e);

	/**
	 * 取得用户选择的文字
	 */
	public abstract String getSelectText();

	/**
	 * 设置默认字体
	 * 
	 * @param fontName
	 */
	public abstract void setDefaultFont(String fontName);

	/**
	 * Sets the colour used for highlighting; MebReadPannel forwards it to its select view.
	 */
	public abstract void setHightlightColor(int color);

	public abstract void clearVoiceArea();

	public abstract void caculateVoiceArea(int pageParagraphIndex,
			int pageParagraphSpanIndex, int paragraphIndexOffset,
			boolean isEndPoint);

	/**
	 * MebReadPannel returns an empty string once its page view is gone.
	 */
	public abstract String getPartText(int start, int end);

	public abstract SelectedContent getSelectedContent();

	/**
	 * Draws annotations for the given page onto a caller-supplied Canvas; isScroll is passed
	 * through with them.
	 */
	public abstract void drawBookAnnotations(Canvas canvas, MebPageEntry info,
			boolean isScroll);

	public abstract void drawTextSelector(Canvas canvas);

	/**
	 * 传入脚注bitmap
	 * @param bitmap
	 */
	public abstract void setBookNoteFootBitmap(Bitmap bitmap);

	/**
	 * 设置下划线颜色
	 * 
	 * @param color
	 */
	public abstract void setUnderLineColor(int color);

	
	/**
	 * MebReadPannel applies this value in pixels (TypedValue.COMPLEX_UNIT_PX).
	 */
	public abstract void setLineSpace(float lineSpace);
	
	/**
	 * Also applied in pixels by MebReadPannel.
	 */
	public abstract void setParagraphSpace(float paragraphSpace);
	
	public void setFontSize(float size);
	
	public void setTextColor(int color);
	
	/**
	 * Passed on to the page view by MebReadPannel.
	 */
	public void setExtralTitleColor(int color);
}
