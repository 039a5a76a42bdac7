/*
 * Keeps the welcome page image list in the welcomeinfo table and rewrites it only when a new list
 * differs from the stored one. Each entry is a DownloadInfo whose url, title, path and token
 * fields carry the image id, image url, link and description. saveWelcomeInfos asks isChanged,
 * which reads the stored rows through getWelcomeInfos, and then clears and refills the table in
 * one transaction.
 */
package com.obletec.bplusc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obletec.bplusc.httpservice.download.DownloadInfo;
import com.obletec.bplusc.login.LoginManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Welcome页信息DAO
 *
 */
public class WelcomeInfoDao extends BaseDatabaseHelper {
	/**
	 * WelcomeInfoDao对象
	 */
	private static WelcomeInfoDao instance;

	/**
	 * 获取实例
	 */
	public synchronized static WelcomeInfoDao getInstance() {
		// Lazily created; the method is synchronized so only one instance is built.
		if (instance == null) {
			instance = new WelcomeInfoDao();
		}
		return instance;
	}

	private WelcomeInfoDao() {
	}


	/**
	 * 查询欢迎页信息
	 * 
	 * @return
	 */
	public synchronized List getWelcomeInfos() {
		// Returns null here, but an empty list when the table is empty or the query fails.
		if (database == null || !database.isOpen()) {
			return null;
		}
		List welcomeInfos = new ArrayList();
		DownloadInfo welcomeInfo = null;
		Cursor cursor = null;
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("welcomeinfo");
		try {
			cursor = database.rawQuery(sb.toString(), null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					welcomeInfo = new DownloadInfo();
					// Columns are read by position: positions 1 to 4 must be image_id, image_url,
					// image_link and image_description, the columns saveWelcomeInfos writes from
					// url, title, path and token.
					welcomeInfo.setUrl(cursor.getString(1));
					welcomeInfo.setTitle(cursor.getString(2));
					welcomeInfo.setPath(cursor.getString(3));
					welcomeInfo.setToken(cursor.getString(4));
					welcomeInfos.add(welcomeInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return welcomeInfos;
	}

	/**
	 * 删除欢迎页信息
	 * 
	 */
	public synchronized void deleteAllWelcomeInfos() {
		try {
			// 清空所有欢迎页信息
			database.execSQL("delete from welcomeinfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存欢迎页信息
	 *
	 * @param infos
	 * @return
	 */
	public synchronized boolean saveWelcomeInfos(List infos) {
		// Returns true only when the list differed from the stored rows and the rewrite
		// succeeded.
		if (database == null || !database.isOpen()) {
			return false;
		}
		if (infos != null && !infos.isEmpty()) {
			boolean changed = false;
			try {
				changed = isChanged(infos);
			} catch (Exception e) {
				changed = false;
			}
			if (changed) {
				// The rewrite runs in one transaction, so a failed insert keeps the stored rows.
				boolean saved = true;
				database.beginTransaction();
				try {
				// 清空历史信息
				deleteAllWelcomeInfos();
				DownloadInfo currWelcomeInfo = null;
				int length = infos.size();
				for (int i = 0; i < length; i++) {
					try {
						currWelcomeInfo = (DownloadInfo) infos.get(i);
						ContentValues values = new ContentValues();
						values.clear();
						// The image id must parse as an int: "12" stores 12, while "abc" throws,
						// marks the save as failed and leaves the transaction unmarked, so
						// endTransaction rolls back the delete as well.
						values.put("image_id",
								Integer.parseInt(currWelcomeInfo.getUrl()));
						values.put("image_url", currWelcomeInfo.getTitle());
						values.put("image_link", currWelcomeInfo.getPath());
						values.put("image_description", currWelcomeInfo
								.getToken());
						values.put("user", LoginManager.getUser());
						database.insert("welcomeinfo", null, values);
						currWelcomeInfo = null;
					} catch (Exception e) {
						e.printStackTrace();
						saved = false;
						break;
					}
				}
				if (saved) {
					database.setTransactionSuccessful();
				}
				} finally {
					database.endTransaction();
				}
				return saved;
			}
		}
		return false;
	}


	/**
	 * 判断传入的欢迎页图片是否发生变更
	 * 
	 * @param infos
	 * @return
	 */
	private synchronized boolean isChanged(List infos) {
		// getWelcomeInfos returns a new list on each call, so the removals below change only this
		// local copy.
		List dbs = getWelcomeInfos(); // 从数据库中读取欢迎页信息，方便进行发生变化判断
		if (infos == null || infos.isEmpty()) {
			// 返回图片信息为空则认为没有发生变更
			return false;
		} else if (dbs == null || dbs.isEmpty() || dbs.size() != infos.size()) {
			// 数据库异常或无欢迎页图片时判断为发生变更
			return true;
		} else {
			DownloadInfo currWelcomeInfo = null;
			DownloadInfo dbWelcomeInfo = null;
			int count = 0;
			for (Iterator it = infos.iterator(); it.hasNext();) {
				currWelcomeInfo = (DownloadInfo) it.next();
				String cId = currWelcomeInfo.getUrl();
				if (cId == null || TextUtils.isEmpty(cId)) {
					// 当前欢迎页图片ID为空，判断为未变更
					return false;
				} else {
					// Removing the match and breaking at once avoids using the iterator after the
					// list changes, and lets each stored row match only one incoming row.
					for (Iterator it1 = dbs.iterator(); it1.hasNext();) {
						dbWelcomeInfo = (DownloadInfo) it1.next();
						String dId = dbWelcomeInfo.getUrl();
						if (dId == null || TextUtils.isEmpty(dId)) {
							// 历史欢迎页图片ID为空，判断为变更
							return true;
						} else if (dId.equals(cId)) {
							count++;
							dbs.remove(dbWelcomeInfo);
							dbWelcomeInfo = null;
							break;
						}
					}
				}
			}
			// Only ids are compared: incoming [a, b] against stored [b, a] gives count 2 and no
			// change, while [a, a] against [a, b] gives count 1 and a change. New links or
			// descriptions alone are not detected.
			return !(count == infos.size());
		}
	}

}
