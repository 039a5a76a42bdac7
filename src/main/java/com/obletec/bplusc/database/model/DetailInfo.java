/*
 * Plain holder for one scrawlcount row: a user's click flag and client version for each module,
 * all as strings, in that table's column order, with id as the row key.
 */
package com.obletec.bplusc.database.model;

/**
 * 有效涂鸦数量记录：各模块的点击标志和客户端版本
 */
public class DetailInfo
{
	public String id;

	public String userId;

	public String userClickedFlag;

	public String userComicClickedFlag;

	public String userMagazineClickedFlag;

	public String userBookshelfClickedFlag;

	public String userBookClickedFlag;

	public String userMnpaperClickedFlag;

	public String userMnpaperMenuClickedFlag;

	public String userListenClickedFlag;

	public String clientVersion;

	public String magazineClientVersion;

	public String comicClientVersion;

	public String bookshelfClientVersion;

	public String bookClientVersion;

	public String mnpaperClientVersion;

	public String mnpaperMenuClientVersion;

	public String listenClientVersion;
}
