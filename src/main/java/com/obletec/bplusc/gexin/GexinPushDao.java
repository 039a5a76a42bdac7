/*
 * Reads and writes the gexinpush table through one writable SQLiteDatabase opened when the
 * singleton is created. insertMessage and updateMessage map GexinMessage fields onto columns, and
 * queryMessages maps rows back into new objects. The Recommended column holds recommendId and is
 * the key updateMessage matches on. The dispatcher stores bookshelf notices here after stamping
 * date and isRead.
 */
package com.obletec.bplusc.gexin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obletec.bplusc.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息表 gexinpush 的读写。
 */
public class GexinPushDao {
	public static GexinPushDao instance = null;
	private Context context;
	private SQLiteOpenHelper dbHelper;
	private SQLiteDatabase database;

	/**
	 * Opening the writable database in the constructor means the first getInstance call does disk
	 * work on the caller's thread, and it throws if the database cannot be opened.
	 */
	private GexinPushDao(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Creation is guarded by the class lock so that concurrent first calls build one instance; the
	 * first Context is kept and later ones are ignored.
	 */
	public static GexinPushDao getInstance(Context context) {
		if (instance == null) {
			synchronized (GexinPushDao.class) {
				if (instance == null) {
					instance = new GexinPushDao(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 
	 * 查询推送消息，可按列取值过滤并按列倒序排列
	 * 
	 * @param where
	 * @param value
	 * @param order
	 * @return
	 */
	public List queryMessages(String where, int value,String order) {

		List messages = new ArrayList();
		String sql = "select * from gexinpush";
		// where is spliced in as a column name and value as an integer literal; for example, where
		// "is_read" with value 0 gives "select * from gexinpush where is_read= 0". The value is
		// ignored when where is null.
		if (where != null) {
			sql = "select * from gexinpush where " + where + "= "+ value;
		}
		// order names a column, and the sort is always descending; for example, "date" produces
		// "... order by date desc".
		if(order!=null){
			sql = sql+" order by "+order;
			sql = sql+" desc";
		}

		Cursor cursor = this.database.rawQuery(sql,null);
		if(cursor!=null){
			// Each row becomes a new GexinMessage; getColumnIndex returns -1 for a missing column,
			// which makes getString fail.
			while(cursor.moveToNext()){
				GexinMessage message = new GexinMessage();
				message.activityContType = cursor.getString(cursor
						.getColumnIndex("activityContType"));
				message.bType = cursor.getString(cursor
						.getColumnIndex("bType"));
				message.catalogId = cursor.getString(cursor
						.getColumnIndex("catalogId"));
				message.chapterId = cursor.getString(cursor
						.getColumnIndex("chapterId"));
				message.contentId = cursor.getString(cursor
						.getColumnIndex("contentId"));
				message.contentType = cursor.getString(cursor
						.getColumnIndex("contentType"));
				message.effectId = cursor.getString(cursor
						.getColumnIndex("effectId"));
				message.msg = cursor.getString(cursor
						.getColumnIndex("msg"));
				message.picType = cursor.getString(cursor
						.getColumnIndex("picType"));
				message.picUrl = cursor.getString(cursor
						.getColumnIndex("picUrl"));
				// The Recommended column is read into recommendId, mirroring insertMessage.
				message.recommendId = cursor.getString(cursor
						.getColumnIndex("Recommended"));
				message.recommendType = cursor.getString(cursor
						.getColumnIndex("recommendType"));
				message.title = cursor.getString(cursor
						.getColumnIndex("title"));
				message.url = cursor.getString(cursor
						.getColumnIndex("url"));
				message.date = cursor.getString(cursor
						.getColumnIndex("date"));
				message.isRead = cursor.getString(cursor
						.getColumnIndex("is_read"));
				message.coverImg = cursor.getString(cursor
						.getColumnIndex("coverImg"));
				message.isUnFold = cursor.getString(cursor.getColumnIndex("isUnFold"));				
				messages.add(message);
			}
			cursor.close();
		}
		
		return messages;
	}

	/**
	 * 
	 * 插入一条推送消息
	 * 
	 * @param message
	 * @return
	 */
	public long insertMessage(GexinMessage message) {

		// Every field is put even when null, so unset fields are stored as SQL NULL.
		ContentValues contentValues = new ContentValues();
		contentValues.put("Recommended", message.recommendId);
		contentValues.put("activityContType", message.activityContType);
		contentValues.put("recommendType", message.recommendType);
		contentValues.put("url", message.url);
		contentValues.put("title", message.title);
		contentValues.put("msg", message.msg);
		contentValues.put("contentType", message.contentType);
		contentValues.put("chapterId", message.chapterId);
		contentValues.put("contentId", message.contentId);
		contentValues.put("catalogId", message.catalogId);
		contentValues.put("bType", message.bType);
		contentValues.put("effectId", message.effectId);
		contentValues.put("picUrl", message.picUrl);
		contentValues.put("picType", message.picType);
		contentValues.put("date", message.date);
		contentValues.put("is_read", message.isRead);
		contentValues.put("coverImg", message.coverImg);
		contentValues.put("isUnFold", message.isUnFold);

		// Returns the new row id, or -1 when SQLite rejects the insert.
		return database.insert("gexinpush", null,
				contentValues);
	}

	/**
	 * 
	 * 更新信息
	 * 
	 * @param message
	 * @return
	 */
	public int updateMessage(GexinMessage message) {
		// Uses the same column mapping as insertMessage minus coverImg and isUnFold, so an update
		// leaves those two columns unchanged.
		ContentValues contentValues = new ContentValues();
		contentValues.put("Recommended", message.recommendId);
		contentValues.put("activityContType", message.activityContType);
		contentValues.put("recommendType", message.recommendType);
		contentValues.put("url", message.url);
		contentValues.put("title", message.title);
		contentValues.put("msg", message.msg);
		contentValues.put("contentType", message.contentType);
		contentValues.put("chapterId", message.chapterId);
		contentValues.put("contentId", message.contentId);
		contentValues.put("catalogId", message.catalogId);
		contentValues.put("bType", message.bType);
		contentValues.put("effectId", message.effectId);
		contentValues.put("picUrl", message.picUrl);
		contentValues.put("picType", message.picType);
		contentValues.put("date", message.date);
		contentValues.put("is_read", message.isRead);

		// Matches on recommendId, so every row sharing that value is overwritten, and the returned
		// count includes them all.
		String whereClause = "Recommended = ?";
		String[] whereArgs = {message.recommendId};
		return database.update("gexinpush", contentValues, whereClause, whereArgs);
	}

}
