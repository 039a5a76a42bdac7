/*
 * Checks FolderDao's folder storage: inserting folders, updating their dates and names, listing
 * them latest first, looking them up by id and name, and deleting them. It also checks what
 * queries return once the folder table is gone.
 */
package com.obletec.bplusc.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.obletec.bplusc.database.model.RecordKey;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolderDaoTest {

	private static RecordKey folder(String id, String name, long date) {
		RecordKey k = new RecordKey();
		k.folderId = id;
		k.folderName = name;
		k.updateDate = date;
		return k;
	}

	@Test
	public void foldersAreStoredListedByDateAndRemoved() {
		FolderDao dao = FolderDao.getInstance();
		dao.insertFolder(folder("f1", "Novels", 100));
		dao.insertFolder(folder("f2", "Poems", 200));
		// Only the id and date are given. The name Novels is still found afterwards, so the date
		// update leaves the name as it was.
		dao.updateFolderDate(folder("f1", null, 300));

		List all = dao.getAllFolders();
		assertEquals(2, all.size());
		// f1, moved to date 300, now lists ahead of f2 at 200, so the list is ordered by date with
		// the latest first.
		assertEquals("f1", ((RecordKey) all.get(0)).folderId);
		assertEquals(300, ((RecordKey) all.get(0)).updateDate);
		assertEquals("Poems", ((RecordKey) all.get(1)).folderName);

		assertTrue(dao.containsFolderId("f2"));
		assertTrue(dao.containsFolderName("Novels"));
		assertFalse(dao.containsFolderName("Plays"));

		ContentValues values = new ContentValues();
		values.put("folder_name", "Plays");
		dao.updateFolder(values, "folder_id = ?", new String[] { "f2" });
		assertEquals("Plays", dao.getFolderById("f2").folderName);

		dao.deleteFolder("folder_id = ?", new String[] { "f1" });
		assertNull(dao.getFolderById("f1"));
		assertEquals(1, dao.getAllFolders().size());
	}

	@Test
	public void failedQueryIsLoggedAndGivesAnEmptyList() {
		// Drops the folder table under the DAO so its queries fail. They then give an empty list
		// and false rather than throwing.
		BaseDatabaseHelper.database.execSQL("drop table folder");
		assertTrue(FolderDao.getInstance().getAllFolders().isEmpty());
		assertFalse(FolderDao.getInstance().containsFolderId("f1"));
	}
}
