/*
 * Holds one folder row: its id, name and update time.
 */
package com.obletec.bplusc.database.model;

/**
 * 收藏夹记录：folder表的folder_id、folder_name和update_date
 */
public class RecordKey
{
	public String folderId;

	public String folderName;

	public long updateDate;
}
