package com.obletec.bplusc.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContractTest {

	@Test
	public void contentUrisHaveOneSlashBeforeTheTable() {
		assertEquals("content://com.chengshizhiguang.client/catalog", CatalogContract.contentUri.toString());
		assertEquals("content://com.chengshizhiguang.client/channel", ChannelContract.contentUri.toString());
		assertEquals("content://com.chengshizhiguang.client/document", DocumentContract.contentUri.toString());
		assertEquals("content://com.chengshizhiguang.client/download", DownloadContract.contentUri.toString());
	}
}
