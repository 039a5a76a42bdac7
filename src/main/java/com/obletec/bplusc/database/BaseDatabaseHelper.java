package com.obletec.bplusc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the database that every DAO works on; open() is called at app start.
 */
public class BaseDatabaseHelper
{
	protected static SQLiteDatabase database = null;

	protected static Context context = null;

	public static synchronized void open(Context c)
	{
		// Prefers the application context, so the static field holds no activity.
		context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
		// Each call replaces the shared database with a newly opened one.
		database = new DatabaseHelper(context).getWritableDatabase();
	}
}
