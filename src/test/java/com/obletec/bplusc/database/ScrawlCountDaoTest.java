/*
 * Checks ScrawlCountDao against its single stored row, starting from an empty table: inserting a
 * DetailInfo returns true, reading it back returns the same fields, and a ContentValues update
 * selected by user_id changes one flag.
 */
package com.obletec.bplusc.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.obletec.bplusc.database.model.DetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrawlCountDaoTest {

	@Test
	public void clickCountsAreInsertedReadAndUpdated() {
		ScrawlCountDao dao = ScrawlCountDao.getInstance();
		// No row has been inserted yet, so getScrawlCount returns null rather than an empty
		// DetailInfo.
		assertNull(dao.getScrawlCount());

		DetailInfo info = new DetailInfo();
		info.userId = "u1";
		info.userComicClickedFlag = "1";
		info.listenClientVersion = "2.1";
		assertTrue(dao.insertScrawlCount(info));

		DetailInfo read = dao.getScrawlCount();
		assertEquals("u1", read.userId);
		assertEquals("1", read.userComicClickedFlag);
		assertEquals("2.1", read.listenClientVersion);
		// clientVersion was never set, and it reads back as the four-letter string "null" rather
		// than a Java null.
		assertEquals("null", read.clientVersion);

		ContentValues values = new ContentValues();
		// The column key is spelled user_book_clicked_falg, and it must match the DAO's column
		// name exactly for the update to reach userBookClickedFlag.
		values.put("user_book_clicked_falg", "1");
		assertTrue(dao.updateScrawlCount(values, "user_id = ?", new String[] { "u1" }));
		assertEquals("1", dao.getScrawlCount().userBookClickedFlag);
	}
}
