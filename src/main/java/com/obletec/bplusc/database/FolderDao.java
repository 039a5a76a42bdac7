/*
 * Reads and writes rows of the folder table through the database handle and context inherited from
 * BaseDatabaseHelper, mapping each row to a RecordKey with folderId, folderName and updateDate.
 * Every method is synchronized on the one shared instance, so calls from different threads run one
 * at a time. Each method first returns quietly, or returns an empty, false or null result, when
 * the handle is null or closed. Exceptions are printed and swallowed, and the query methods also
 * report them through CMTrackLog with an error code built from StatusCode.
 */
package com.obletec.bplusc.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obletec.bplusc.database.model.RecordKey;
import com.obletec.bplusc.util.CMTrackLog;
import com.obletec.bplusc.util.LogEntry;
import com.obletec.bplusc.util.StatusCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹DAO
 * 
 */
public class FolderDao extends BaseDatabaseHelper {
	/**
	 * Returns the single instance built when FolderDaoHolder is loaded; the constructor is
	 * package-private so that holder can create it.
	 */
	public static FolderDao getInstance() {
		return FolderDaoHolder.instance;
	}

	FolderDao() {
	}

	/**
	 * 添加收藏夹
	 * @param folder
	 */
	public synchronized void insertFolder(RecordKey folder) {
		if (database == null)
			return;
		if (!database.isOpen())
			return;
		// Column names are given explicitly, so the insert does not depend on the table's column
		// order.
		ContentValues values = new ContentValues();
		values.put("folder_id", folder.folderId);
		values.put("folder_name", folder.folderName);
		values.put("update_date", Long.valueOf(folder.updateDate));
		try {
			database.insert("folder", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新收藏夹
	 * @param folder
	 */
	public synchronized void updateFolderDate(RecordKey folder) {
		if (database == null)
			return;
		if (!database.isOpen())
			return;
		String sql = "";
		ContentValues values = new ContentValues();
		values.put("update_date", Long.valueOf(folder.updateDate));
		// Only update_date changes, and the row is chosen by folder_id.
		sql = "folder_id" + " = ?";
		try {
			// String.valueOf turns a null folder id into the text "null" rather than passing null.
			database.update("folder", values, sql,
					new String[] { String.valueOf(folder.folderId) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新收藏夹
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 */
	public synchronized void updateFolder(ContentValues values,
			String whereClause, String[] whereArgs) {
		if (database == null)
			return;
		if (!database.isOpen())
			return;
		try {
			// The caller's values, whereClause and whereArgs go straight to the update, so the
			// caller decides which rows and columns change.
			database.update("folder", values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除收藏夹
	 * @param whereClause
	 * @param whereArgs
	 */
	public synchronized void deleteFolder(String whereClause, String[] whereArgs) {
		if (database == null)
			return;
		if (!database.isOpen())
			return;
		try {
			// With a null whereClause the delete removes every folder row.
			database.delete("folder", whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有收藏夹
	 * @return
	 */
	public synchronized List getAllFolders() {
		// An empty list comes back when the handle is unusable or the query fails, so callers
		// cannot tell those cases from an empty table.
		List folderList = new ArrayList();
		if (database == null)
			return folderList;
		if (!database.isOpen())
			return folderList;
		Cursor cursor = null;
		String sql="";
		try {
		// Newest first: a folder with update_date 200 is listed before one with 100.
		sql="select * from folder order by update_date desc";
		cursor = database.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				RecordKey folder = new RecordKey();
				// Columns are read by position from select *, so the table must keep folder_id,
				// folder_name and update_date as its first three columns.
				folder.folderId = cursor.getString(0);
				folder.folderName = cursor.getString(1);
				folder.updateDate = cursor.getLong(2);
				folderList.add(folder);
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
			if (context != null) {
				// The parentheses add the offset to shortTimeout first, and the sum is then
				// appended to the code04 text; each query method uses its own offset, from 16 to
				// 19.
				String errcode = StatusCode.code04 +
					(StatusCode.shortTimeout + 16);
				LogEntry errTrace = new LogEntry("Service", errcode, null);
				CMTrackLog.getInstance().logError(context, errTrace, null, e);
			}
		}finally{
			// The cursor is closed whether or not the loop threw.
			if(cursor != null){
			cursor.close();
			cursor = null;
			}
		}
		return folderList;
	}

	/**
	 * 通过收藏夹id查询收藏夹
	 * @param folder_id
	 * @return
	 */
	public synchronized boolean containsFolderId(String folder_id) {
		if (database == null)
			return false;
		if (!database.isOpen())
			return false;
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("folder");
		sb.append(" where ").append("folder_id").append(" =? ");
		Cursor cursor = null;
		boolean flag = false;
		try {
			String[] args = { folder_id };
			cursor = database.rawQuery(sb.toString(), args);
			// Any number of matching rows counts as found; the rows are only counted, never read.
			if (cursor != null && cursor.getCount() > 0) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context != null) {
				String errcode = StatusCode.code04 +
						(StatusCode.shortTimeout + 17);
				LogEntry errTrace = new LogEntry("Service", errcode, null);
				CMTrackLog.getInstance().logError(context, errTrace, null, e);
			}
		}finally{
			if(cursor != null){
			cursor.close();
			cursor = null;
			}
		}
		return flag;
	}
    /**
     * 通过收藏夹名字查询收藏夹
     * @param folder_name
     * @return
     */
    public synchronized boolean containsFolderName(String folder_name) {
        if (database == null)
            return false;
        if (!database.isOpen())
            return false;
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append("folder");
        sb.append(" where ").append("folder_name").append(" =? ");
        Cursor cursor = null;
        boolean flag = false;
        try {
            String[] args = { folder_name };
            cursor = database.rawQuery(sb.toString(), args);
            // Same existence test as containsFolderId, applied to folder_name.
            if (cursor != null && cursor.getCount() > 0) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context != null) {
                String errcode = StatusCode.code04 +
                        (StatusCode.shortTimeout + 18);
                LogEntry errTrace = new LogEntry("Service", errcode, null);
                CMTrackLog.getInstance().logError(context, errTrace, null, e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return flag;
    }

	/**
	 * 通过folderid获取收藏夹
	 * @param folder_id
	 * @return
	 */
	public synchronized RecordKey getFolderById(String folder_id) {
		// Returns null when the handle is unusable, no row matches, or the query throws.
		if (database == null)
			return null;
		if (!database.isOpen())
			return null;
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ").append("folder");
		sb.append(" where ").append("folder_id").append(" = ? ");
		String[] args = { folder_id };
		Cursor cursor = null;
		RecordKey folder = null;
		try {
			cursor = database.rawQuery(sb.toString(), args);
			if (cursor != null) {
				// Only the first matching row is read, using the same column positions as
				// getAllFolders.
				if (cursor.moveToNext()) {
					folder = new RecordKey();
					folder.folderId = cursor.getString(0);
					folder.folderName = cursor.getString(1);
					folder.updateDate = cursor.getLong(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context != null) {
				String errcode = StatusCode.code04 +
					(StatusCode.shortTimeout + 19);
				LogEntry errTrace = new LogEntry("Service", errcode, null);
				CMTrackLog.getInstance().logError(context, errTrace, null, e);
			}
		}finally{
			if(cursor != null){
			cursor.close();
			cursor = null;
			}
		}
		return folder;
	}
}
