package com.obletec.bplusc.database.model;

/**
 * 收藏夹记录：namespace为folder_id，keyName为folder_name，expireTime为update_date
 */
public class RecordKey
{
	public String namespace;

	public String keyName;

	public long expireTime;
}
