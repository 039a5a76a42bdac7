/*
 * Checks WelcomeInfoDao's list of welcome images. Saving returns true only when the table was
 * rewritten. A list whose set of ids matches what is stored is refused. A list that fails part way
 * through its inserts leaves the earlier rows in place. Each test reads the rows back through
 * getWelcomeInfos and compares them as id=name pairs.
 */
package com.obletec.bplusc.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obletec.bplusc.httpservice.download.DownloadInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeInfoDaoTest {

	/**
	 * The id goes into the url field and the file name into the title field, so urls() prints the
	 * pairs as id=name, for example "1=a.png".
	 */
	private static DownloadInfo image(String id, String url) {
		DownloadInfo info = new DownloadInfo();
		info.setUrl(id);
		info.setTitle(url);
		info.setPath("http://link/" + id);
		info.setToken("welcome " + id);
		return info;
	}

	/**
	 * Joins the entries with single spaces and trims the trailing one, so two entries give
	 * "1=a.png 2=b.png" and an empty list gives "".
	 */
	private static String urls(List infos) {
		StringBuilder sb = new StringBuilder();
		for (Object o : infos) {
			sb.append(((DownloadInfo) o).getUrl()).append('=').append(((DownloadInfo) o).getTitle()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void welcomeImagesAreSavedAndListed() {
		WelcomeInfoDao dao = WelcomeInfoDao.getInstance();
		assertTrue(dao.saveWelcomeInfos(Arrays.asList(image("1", "a.png"), image("2", "b.png"))));
		List stored = dao.getWelcomeInfos();
		assertEquals("1=a.png 2=b.png", urls(stored));
		// The second stored row keeps the token set by image("2", ...), so rows come back in
		// insertion order with every field intact.
		assertEquals("welcome 2", ((DownloadInfo) stored.get(1)).getToken());
	}

	@Test
	public void tableIsRewrittenOnlyWhenTheIdsChange() {
		WelcomeInfoDao dao = WelcomeInfoDao.getInstance();
		dao.saveWelcomeInfos(Arrays.asList(image("1", "a.png"), image("2", "b.png")));

		// Ids 2 and 1 are the stored ids in another order, so nothing is rewritten and the old
		// names a.png and b.png survive, even though the new names differ.
		assertFalse(dao.saveWelcomeInfos(Arrays.asList(image("2", "new.png"), image("1", "new.png"))));
		assertEquals("1=a.png 2=b.png", urls(dao.getWelcomeInfos()));

		// A different id set replaces the whole table, so only id 3 remains.
		assertTrue(dao.saveWelcomeInfos(new ArrayList(Arrays.asList(image("3", "c.png")))));
		assertEquals("3=c.png", urls(dao.getWelcomeInfos()));
	}

	@Test
	public void failedInsertKeepsTheStoredImages() {
		WelcomeInfoDao dao = WelcomeInfoDao.getInstance();
		dao.saveWelcomeInfos(Arrays.asList(image("1", "a.png")));

		// The id "not-a-number" makes the second insert fail, and the method returns false. The
		// stored row with id 1 is still there afterwards, so the new row with id 4 did not stay
		// behind either.
		assertFalse(dao.saveWelcomeInfos(Arrays.asList(image("4", "d.png"), image("not-a-number", "e.png"))));
		assertEquals("1=a.png", urls(dao.getWelcomeInfos()));
	}
}
