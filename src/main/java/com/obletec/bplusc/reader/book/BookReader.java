package com.obletec.bplusc.reader.book;

import android.app.Activity;
import android.os.Bundle;

/**
 * 在线阅读页面
 */
public class BookReader extends Activity
{
	private static BookReader instance = null;

	/** The outside reader's update state; 0 once its download starts again. */
	public static int updateFlag;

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
