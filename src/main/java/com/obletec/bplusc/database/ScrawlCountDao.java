/*
 * Reads, inserts and updates rows of the scrawlcount table, mapping each row to a DetailInfo that
 * holds a user id, a set of clicked flags and a set of client version strings. The single instance
 * comes from ScrawlCountDaoHolder, and its methods are synchronized on it. No method checks the
 * database handle first; a null handle raises inside the try block and ends as a null or false
 * result.
 */
package com.obletec.bplusc.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obletec.bplusc.database.model.DetailInfo;

/**
 * 有效涂鸦数量DAO
 * 
 */
public class ScrawlCountDao extends BaseDatabaseHelper {

	/**
	 * 获取DAO实例
	 * 
	 * @return
	 */
	public static ScrawlCountDao getInstance() {
		// Returns the instance built once when ScrawlCountDaoHolder is loaded.
		return ScrawlCountDaoHolder.instance;
	}

	ScrawlCountDao() {
	}

	/**
	 * 读取第一条有效涂鸦数量记录，读取失败时返回null
	 *
	 * @return member
	 */
	public synchronized DetailInfo getScrawlCount() {
		DetailInfo member = null;
		Cursor cur = null;
		try {
		    // Only the first row of the table is read; any further rows are ignored.
		    cur = database.rawQuery("select * from scrawlcount", null);

			if (cur != null && cur.moveToNext()) {
				member = new DetailInfo();
				// Columns are looked up by name, so these literals, spellings included, must match
				// the table's column names exactly.
				member.id = cur.getString(cur.getColumnIndex("id"));
				member.userId = cur.getString(cur.getColumnIndex("user_id"));
				member.userClickedFlag = cur.getString(cur.getColumnIndex("user_clicked_falg"));
				member.userComicClickedFlag = cur.getString(cur.getColumnIndex("user_comic_clicked_falg"));
				member.userMagazineClickedFlag = cur.getString(cur.getColumnIndex("user_magzine_clicked_falg"));
				member.userBookshelfClickedFlag = cur.getString(cur.getColumnIndex("user_bookshelf_clicked_falg"));
				member.userBookClickedFlag = cur.getString(cur.getColumnIndex("user_book_clicked_falg"));
				member.userMnpaperClickedFlag = cur.getString(cur.getColumnIndex("user_mnpaper_clicked_falg"));
				member.userMnpaperMenuClickedFlag = cur.getString(cur.getColumnIndex("user_mnpaper_menu_clicked_falg"));
				member.userListenClickedFlag = cur.getString(cur.getColumnIndex("user_listen_clicked_falg"));
				member.clientVersion = cur.getString(cur.getColumnIndex("client_version"));
				member.magazineClientVersion = cur.getString(cur.getColumnIndex("magzine_client_version"));
				member.comicClientVersion = cur.getString(cur.getColumnIndex("comic_client_version"));
				member.bookshelfClientVersion = cur.getString(cur.getColumnIndex("bookshelf_client_version"));
				member.bookClientVersion = cur.getString(cur.getColumnIndex("book_client_version"));
				member.mnpaperClientVersion = cur.getString(cur.getColumnIndex("mnpaper_client_version"));
				member.mnpaperMenuClientVersion = cur.getString(cur.getColumnIndex("mnpaper_menu_client_version"));
				member.listenClientVersion = cur.getString(cur.getColumnIndex("listen_client_version"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a bad column read partway through, discards the partly filled
			// object and returns null.
			member = null;
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return member;
	}

	/**
	 * 插入有效涂鸦数量记录
	 * 
	 * @param member
	 */
	public synchronized boolean insertScrawlCount(DetailInfo member) {
        boolean isSuccess = false;
		try {
			StringBuilder sb = new StringBuilder();
			// The first value is NULL for the id column, and the placeholders bind the 17 args in
			// order, so the table's columns must follow the same order as this array.
			sb.append("insert into ").append("scrawlcount").append(
					" values(NULL,").append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?");
			sb.append(");");
			// String.valueOf stores a null field as the text null; a null member throws here and
			// the method returns false.
			Object[] args = { String.valueOf(member.userId),
					String.valueOf(member.userClickedFlag),
					String.valueOf(member.userComicClickedFlag),
					String.valueOf(member.userMagazineClickedFlag),
					String.valueOf(member.userBookshelfClickedFlag),
					String.valueOf(member.userBookClickedFlag),
					String.valueOf(member.userMnpaperClickedFlag),
					String.valueOf(member.userMnpaperMenuClickedFlag),
					String.valueOf(member.userListenClickedFlag),
					String.valueOf(member.clientVersion),
					String.valueOf(member.magazineClientVersion),
					String.valueOf(member.comicClientVersion),
					String.valueOf(member.bookshelfClientVersion),
					String.valueOf(member.bookClientVersion),
					String.valueOf(member.mnpaperClientVersion),
					String.valueOf(member.mnpaperMenuClientVersion),
					String.valueOf(member.listenClientVersion) };
			database.execSQL(sb.toString(), args);
			// True only means execSQL did not throw.
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 更新有效涂鸦数量
	 * 
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 */
	public synchronized boolean updateScrawlCount(ContentValues values,
			String whereClause, String[] whereArgs) {
	    boolean isSuccess = false;
		try {
			database.update("scrawlcount", values, whereClause, whereArgs);
            // True only means the update did not throw; a where clause that matches no rows still
            // returns true.
            isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
}
