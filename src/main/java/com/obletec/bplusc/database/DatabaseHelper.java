/*
 * Creates the app's SQLite database at version 1 with four tables, made in array order by onCreate
 * the first time the file is opened. onUpgrade does nothing, so raising the version keeps existing
 * tables as they are: new tables or columns would reach only fresh installs.
 */
package com.obletec.bplusc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库。The DAOs read folder, scrawlcount and welcomeinfo partly by column position, so the
 * column order below is part of the schema.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	static final String DATABASE_NAME = "bplusc.db";

	static final int DATABASE_VERSION = 1;

	/**
	 * Column order is part of the schema: inserting a column before another shifts the index that
	 * positional reads of that table use.
	 */
	static final String[] CREATE_TABLES = {
			"create table folder (folder_id text, folder_name text, update_date integer)",
			"create table scrawlcount (id integer primary key autoincrement, user_id text,"
					+ " user_clicked_falg text, user_comic_clicked_falg text, user_magzine_clicked_falg text,"
					+ " user_bookshelf_clicked_falg text, user_book_clicked_falg text,"
					+ " user_mnpaper_clicked_falg text, user_mnpaper_menu_clicked_falg text,"
					+ " user_listen_clicked_falg text, client_version text, magzine_client_version text,"
					+ " comic_client_version text, bookshelf_client_version text, book_client_version text,"
					+ " mnpaper_client_version text, mnpaper_menu_client_version text, listen_client_version text)",
			"create table welcomeinfo (id integer primary key autoincrement, image_id integer,"
					+ " image_url text, image_link text, image_description text, user text)",
			"create table gexinpush (id integer primary key autoincrement, Recommended text,"
					+ " activityContType text, recommendType text, url text, title text, msg text,"
					+ " contentType text, chapterId text, contentId text, catalogId text, bType text,"
					+ " effectId text, picUrl text, picType text, date text, is_read integer,"
					+ " coverImg text, isUnFold text)" };

	public DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// SQLiteOpenHelper runs onCreate inside a transaction, so if any statement throws, none of
		// the tables are kept.
		for (String sql : CREATE_TABLES)
		{
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
