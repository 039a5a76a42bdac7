package com.obletec.bplusc.reader.book;

import android.app.Activity;
import android.os.Bundle;

/**
 * 在线阅读页面
 */
public class BookReader extends Activity
{
	public static final String EXTRA_CONTENT_ID = "contentId";
	public static final String EXTRA_CHAPTER_ID = "chapterId";
	public static final String EXTRA_OFFSET = "offset";

	private static BookReader instance = null;

	/**
	 * The open reader, else null.
	 */
	public static BookReader getInstance()
	{
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (instance == this)
		{
			instance = null;
		}
	}
}
