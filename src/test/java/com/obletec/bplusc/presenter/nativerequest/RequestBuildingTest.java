/*
 * Builds request classes in isolation, with no network: each is created, given a Bundle through
 * setRequestParams, and its getRequestURL, getReqHeader or getXMLParam output is compared with
 * exact strings. Global settings decide what is emitted, so they are set before the request
 * objects are built: the AppSettings login type and user id, the NetworkInfoHolder seed, and the
 * subscriber id given through the telephony shadow.
 */
package com.obletec.bplusc.presenter.nativerequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.obletec.bplusc.database.model.DownloadTask;
import com.obletec.bplusc.httpservice.network.NetworkInfoHolder;
import com.obletec.bplusc.presenter.model.TerminalMediaCapacity;
import com.obletec.bplusc.settings.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules by which the request classes build their URL, headers and body.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestBuildingTest {

	/**
	 * Same key, value pair helper as in the presenter tests; an odd argument count throws on the
	 * missing value.
	 */
	static Bundle bundle(String... keyValues) {
		Bundle b = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2) {
			b.putString(keyValues[i], keyValues[i + 1]);
		}
		return b;
	}

	@Test
	public void simLoginAddsTheTokenAndOnlyAGivenVerifyCode() {
		Context app = RuntimeEnvironment.getApplication();
		// This subscriber id shows up as the simsi parameter.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001");
		// Login type 2 adds counter, simsi and stoken after the given parameters. With type 1,
		// further down, the URL holds only the given parameters.
		AppSettings.setLoginType(2);
		NetworkInfoHolder.getInstance().setStokenSeed("seed");

		subscribeContent plain = new subscribeContent();
		plain.setRequestParams(bundle("productId", "7", "contentId", "c1"));
		String url = plain.getRequestURL();
		// Parameters appear in the order given, followed by counter, simsi and stoken.
		assertTrue(url, url.startsWith("?productId=7&contentId=c1&counter=" + plain.counter + "&simsi=460001&stoken="));
		// The stoken is derived from the seed and this request's own counter, so it changes from
		// request to request.
		assertEquals(NetworkInfoHolder.getInstance().buildStoken("seed", plain.counter), plain.stoken);
		// verifyCode is added only when the bundle holds one; in that case it comes last, as the
		// next request shows.
		assertFalse(url, url.contains("verifyCode"));

		subscribeContent coded = new subscribeContent();
		coded.setRequestParams(bundle("contentId", "c1", "verifyCode", "77"));
		assertTrue(coded.getRequestURL().endsWith("&verifyCode=77"));
		// A new instance takes a higher counter than the one built before it.
		assertTrue("each request takes a new counter", coded.counter > plain.counter);

		// batchSubscribeFascicle also leaves verifyCode out when none is given.
		batchSubscribeFascicle fascicle = new batchSubscribeFascicle();
		fascicle.setRequestParams(bundle("contentId", "c1"));
		assertFalse(fascicle.getRequestURL().contains("verifyCode"));

		// With login type 1 the URL is exactly "?productId=7": no counter, simsi or stoken.
		AppSettings.setLoginType(1);
		subscribeContent other = new subscribeContent();
		other.setRequestParams(bundle("productId", "7"));
		assertEquals("?productId=7", other.getRequestURL());
	}

	@Test
	public void pageOrderIsSentOnlyWhenGiven() {
		subscribeContent2 absent = new subscribeContent2();
		absent.setRequestParams(bundle("contentId", "c1"));
		assertFalse(absent.getRequestURL().contains("pageOrder"));
		Bundle given = bundle("contentId", "c1");
		// pageOrder is stored as an int; without it the URL has no pageOrder at all.
		given.putInt("pageOrder", 3);
		subscribeContent2 present = new subscribeContent2();
		present.setRequestParams(given);
		assertTrue(present.getRequestURL().contains("pageOrder=3"));
	}

	@Test
	public void headersNameTheActionAndTheCaller() {
		AppSettings.setUserId("13800000001");
		// The header names the action, carries the user id set in AppSettings as the caller's
		// msisdn, and includes a tokenId. authenticate4 leaves the tokenId out.
		Map favorite = new addFavorite().getReqHeader();
		assertEquals("addFavorite", favorite.get("Action"));
		assertEquals("13800000001", favorite.get("x-obletec-msisdn"));
		assertTrue(favorite.get("tokenId") != null);
		assertFalse(new authenticate4().getReqHeader().containsKey("tokenId"));

		HashMap<String, String> extra = new HashMap<String, String>();
		extra.put("x-obletec-login-type", "2");
		Bundle params = bundle("payMsisdn", "139");
		// A map under "headers" is added to the request's own headers.
		params.putSerializable("headers", extra);
		bindPayMsisdn bind = new bindPayMsisdn();
		bind.setRequestParams(params);
		assertEquals("2", bind.getReqHeader().get("x-obletec-login-type"));
		// A verifyCode that was not given is written into the body as the literal text "null".
		assertEquals("<Request><BindPayMsisdnReq><payMsisdn>139</payMsisdn><verifyCode>null</verifyCode></BindPayMsisdnReq></Request>",
				bind.getXMLParam());
	}

	@Test
	public void xmlBodiesEscapeTheirValues() {
		addUserNotes note = new addUserNotes();
		// The value holds <, >, & and a quote, and each is written in the body as its XML entity.
		note.setRequestParams(bundle("contentId", "c1", "noteContent", "<b> & \"q\""));
		assertEquals("<Request><AddUserNotesReq><contentId>c1</contentId>"
				+ "<noteContent>&lt;b&gt; &amp; &quot;q&quot;</noteContent></AddUserNotesReq></Request>", note.getXMLParam());

		TerminalMediaCapacity media = new TerminalMediaCapacity();
		media.mediaUrl = "http://127.0.0.1/m.mp4?a=1&b=2";
		Bundle params = new Bundle();
		// Media entries are passed as a serialized list. defaultRate is supplied as an empty list.
		params.putSerializable("adapterTerminalMediaCapacity", new ArrayList<TerminalMediaCapacity>(Arrays.asList(media)));
		params.putSerializable("defaultRate", new ArrayList<TerminalMediaCapacity>());
		adapterTerminalMediaCapacity adapter = new adapterTerminalMediaCapacity();
		adapter.setRequestParams(params);
		// The & in the URL's query is escaped in the XML as well.
		assertTrue(adapter.getXMLParam(), adapter.getXMLParam().contains("<mediaUrl>http://127.0.0.1/m.mp4?a=1&amp;b=2</mediaUrl>"));
	}

	@Test
	public void rangeGivesTheLengthOrUnknown() {
		HashMap<String, String> range = new HashMap<String, String>();
		// A closed range gives its inclusive length: 199 - 100 + 1 = 100.
		range.put("Range", "bytes=100-199");
		Bundle closed = new Bundle();
		closed.putSerializable("headers", range);
		ImageDownloadContent image = new ImageDownloadContent();
		image.setRequestParams(closed);
		assertEquals(100, image.getmDownloadContentLength());

		HashMap<String, String> open = new HashMap<String, String>();
		// An open-ended range has no known end, so the length is -1.
		open.put("Range", "bytes=100-");
		Bundle openEnded = bundle("CONTENTID", "c1", "CHAPTERNAME", "Ch1", "AUTHORNAME", "Ann");
		openEnded.putSerializable("headers", open);
		UpdateDownloadContent update = new UpdateDownloadContent();
		update.setRequestParams(openEnded);
		assertEquals(-1, update.getmDownloadContentLength());
		// The title is built from CHAPTERNAME and AUTHORNAME, with exactly the spaces shown.
		assertEquals(" Ch1  ( Ann )", update.getmDownloadData().title);
		// The Range header from the bundle is passed through unchanged.
		assertEquals("bytes=100-", update.getReqHeader().get("Range"));

		HashMap<String, String> noRange = new HashMap<String, String>();
		// Without a Range header, the other given headers still reach the request.
		noRange.put("Accept", "*/*");
		Bundle whole = new Bundle();
		whole.putSerializable("headers", noRange);
		UpdateDownloadContent all = new UpdateDownloadContent();
		all.setRequestParams(whole);
		assertEquals("*/*", all.getReqHeader().get("Accept"));
	}

	@Test
	public void downloadGoesToTheGivenUrlElseToTheTasksContent() {
		DownloadTask task = new DownloadTask();
		task.name = "c1";
		task.chapterId = "4";
		Bundle params = new Bundle();
		params.putSerializable("downloadData", task);
		downloadContent byTask = new downloadContent();
		byTask.setRequestParams(params);
		// With no url, the request is built from the task's name as contentId and its chapterId.
		assertEquals("?contentId=c1&chapterId=4", byTask.getRequestURL());
		// PlugInDownloadContent uses the given url as the whole request URL and sends no XML body.
		params.putString("url", "http://127.0.0.1/f.zip");
		PlugInDownloadContent byUrl = new PlugInDownloadContent();
		byUrl.setRequestParams(params);
		assertEquals("http://127.0.0.1/f.zip", byUrl.getRequestURL());
		assertNull(byUrl.getXMLParam());
	}
}
