/*
 * Runs each presenter end to end against a local PlatformServer that is started before every test,
 * with AppSettings pointed at its URL. A presenter's reply arrives as a Message on a shared
 * main-looper Handler, which copies it into the messages list. next() idles the Robolectric main
 * looper until a reply is queued and returns replies in arrival order. Each test checks what,
 * arg1, arg2, obj or data on the reply, and the server's recorded maps and request log. Calls that
 * need an account go through signIn first, and that login holds for the later sends in the same
 * test.
 */
package com.obletec.bplusc.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obletec.bplusc.login.LoginCallback;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.platform.PlatformServer;
import com.obletec.bplusc.presenter.response.CheckUpdateResponse;
import com.obletec.bplusc.settings.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each presenter as a caller uses it, through the HTTP service, against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

	PlatformServer server;

	Context app;

	/**
	 * Works as a first-in, first-out queue: the handler appends on the main looper and next()
	 * removes from the front.
	 */
	final List<Message> messages = new ArrayList<Message>();

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A copy is kept because the looper recycles the dispatched Message once handleMessage
			// returns, which would reset its fields.
			messages.add(Message.obtain(msg));
		}
	};

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer().start();
		// Set before any presenter is built, so requests go to this test's own server and port.
		AppSettings.setServerUrl(server.url());
		app = RuntimeEnvironment.getApplication();
		// Clearing here means getBroadcastIntents().get(0) in later checks is the first intent
		// sent by the code under test.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents(); // the push SDK's client id, sent at the app's start
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the next message to the caller's handler arrives. */
	Message next() throws InterruptedException {
		// Polls for at most 10 seconds. Each pass runs the tasks queued on the main looper, and
		// the short sleep gives the network threads time to post their reply.
		for (long end = System.currentTimeMillis() + 10000; messages.isEmpty() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// On a timeout the test fails with "no message" instead of next() returning null.
		assertTrue("no message", !messages.isEmpty());
		// Removes the head, so successive calls walk through the replies in order. Any extra
		// message from one request would be returned by the following call.
		return messages.remove(0);
	}

	Message send(AbsPresenter presenter, Bundle params) throws InterruptedException {
		// Fires the request and waits for exactly one reply, which fits the one-request,
		// one-message pattern that every test here follows.
		presenter.sendRequest(params, true);
		return next();
	}

	/**
	 * Arguments are read as key, value pairs. With an odd count the last key has no value: for
	 * bundle("a", "1", "b"), i reaches 2 and keyValues[3] throws ArrayIndexOutOfBoundsException.
	 */
	static Bundle bundle(String... keyValues) {
		Bundle b = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2) {
			b.putString(keyValues[i], keyValues[i + 1]);
		}
		return b;
	}

	/**
	 * Reports the login result through the same handler, so next() picks it up like any other
	 * reply. -100 stands for success and -101 for failure, and the assertion makes a failed login
	 * fail the test.
	 */
	void signIn(String account) throws InterruptedException {
		LoginHelper.authenticate(app, account, "secret", new LoginCallback() {
			@Override
			public void resendRequest(boolean ok) {
				handler.sendEmptyMessage(ok ? -100 : -101);
			}
		});
		assertEquals(-100, next().what);
	}

	@Test
	public void favouritesNeedALoginThenAreStored() throws Exception {
		// Sent before signIn, so no account is logged in; the refusal still comes back as an
		// ordinary message, with its codes in what and arg1.
		Message refused = send(new AddFavoritePresenter(app, handler), bundle("contentId", "c1"));
		assertEquals(6, refused.what);
		assertEquals(7071, refused.arg1);
		signIn("13800000001");
		Message added = send(new AddFavoritePresenter(app, handler), bundle("contentId", "c1"));
		assertEquals(0, added.arg1);
		assertTrue(((String) added.obj).contains("<favoriteCount>1</favoriteCount>"));
		// The server keeps favourites per account, so the check shows the add was recorded for the
		// signed-in number.
		assertTrue(server.favorites.get("13800000001").contains("c1"));
		Message deleted = send(new DeleteFavoritePresenter(app, handler), bundle("contentId", "c1"));
		assertEquals(83, deleted.what);
		assertEquals(0, deleted.arg1);
		// Deleting the same content id a second time gives the server's NOT_FOUND code in arg1,
		// parsed from its string constant.
		assertEquals(Integer.parseInt(PlatformServer.NOT_FOUND),
				send(new DeleteFavoritePresenter(app, handler), bundle("contentId", "c1")).arg1);
		assertEquals(6, send(new AddPhbCommentPresenter(app, handler), bundle("contentId", "c1", "comment", "good")).what);
		// The server stores each comment as "account: text" under its content id.
		assertEquals(Arrays.asList("13800000001: good"), server.comments.get("c1"));
	}

	@Test
	public void bookmarksAreAddedAndDeleted() throws Exception {
		signIn("13800000002");
		Message user = send(new AddUserBookmarkPresenter(app, handler), bundle("contentId", "c1", "chapterId", "3", "position", "120"));
		assertEquals(4, user.what);
		Bundle batch = new Bundle();
		// The two lists run in parallel, so index i of contentId pairs with index i of chapterId:
		// c2 with 1 and c3 with 2. The server keys system bookmarks as "sys-" plus the content id,
		// which is why the check reads "sys-c3".
		batch.putStringArrayList("contentId", new ArrayList<String>(Arrays.asList("c2", "c3")));
		batch.putStringArrayList("chapterId", new ArrayList<String>(Arrays.asList("1", "2")));
		assertEquals(19, send(new BatchAddSystemBookmarkPresenter(app, handler), batch).what);
		assertEquals("2", server.bookmarks.get("13800000002").get("sys-c3").get("chapterId"));
		Message one = send(new DeleteBookmarkPresenter(app, handler), bundle("bookmarkId", "sys-c2"));
		assertEquals(38, one.what);
		assertEquals("sys-c2", one.obj);
		// Null parameters are accepted. At this point the account holds the user bookmark and
		// sys-c3, because sys-c2 was just deleted, so clearing system bookmarks reports a count of
		// 1.
		Message all = send(new DeleteAllSystemBookmarkPresenter(app, handler), null);
		assertEquals(39, all.what);
		assertTrue(((String) all.obj).contains("<count>1</count>"));
		Bundle ids = new Bundle();
		// Only the user bookmark is left at this point. Its server-generated key is collected so
		// it can be batch-deleted without knowing the key in advance.
		ids.putStringArrayList("bookmarkId", new ArrayList<String>(server.bookmarks.get("13800000002").keySet()));
		Message deleted = send(new BatchDeleteBookmarkPresenter(app, handler), ids);
		assertEquals(97, deleted.what);
		// The reply's obj echoes the list of ids that were sent.
		assertEquals(ids.getStringArrayList("bookmarkId"), deleted.obj);
		assertTrue(server.bookmarks.get("13800000002").isEmpty());
	}

	@Test
	public void notesAreAddedUpdatedAndDeleted() throws Exception {
		signIn("13800000003");
		// The ampersand checks that the value survives the XML request body unchanged.
		Message added = send(new AddUserNotesPresenter(app, handler), bundle("contentId", "c1", "noteContent", "a & b"));
		assertEquals(89, added.what);
		// The note id is chosen by the server; this account has only one note, so its first key is
		// that id.
		String noteId = server.notes.get("13800000003").keySet().iterator().next();
		assertEquals("a & b", server.notes.get("13800000003").get(noteId).get("noteContent"));
		assertEquals(88, send(new UpdateUserNotePresenter(app, handler), bundle("noteId", noteId, "noteContent", "c")).what);
		assertEquals("c", server.notes.get("13800000003").get(noteId).get("noteContent"));
		Message deleted = send(new DeleteUserNotesPresenter(app, handler), bundle("noteId", noteId));
		assertEquals(90, deleted.what);
		assertEquals(0, deleted.arg1);
		// Once the note is deleted, updating it returns NOT_FOUND in arg1.
		assertEquals(Integer.parseInt(PlatformServer.NOT_FOUND),
				send(new UpdateUserNotePresenter(app, handler), bundle("noteId", noteId, "noteContent", "d")).arg1);
	}

	@Test
	public void bookshelfIsBackedUpAndSynced() throws Exception {
		signIn("13800000004");
		Bundle shelf = new Bundle();
		shelf.putStringArrayList("contentId", new ArrayList<String>(Arrays.asList("b1", "b2")));
		Message backup = send(new BakCloudBookShelfPresenter(app, handler), shelf);
		assertEquals(102, backup.what);
		// The backup reply carries the sent contentId list in its data bundle, not in obj.
		assertEquals(shelf.getStringArrayList("contentId"), backup.getData().getStringArrayList("contentId"));
		Message sync = send(new SyncCloudBookShelfPresenter(app, handler), null);
		assertEquals(103, sync.what);
		// The sync reply is raw XML that lists the ids in the order they were backed up.
		assertTrue(((String) sync.obj).contains("<contentId>b1</contentId><contentId>b2</contentId>"));
		// handleRequest is called directly with a null first argument; the assertion below expects
		// such a call to post nothing for any of these four presenters.
		new BakCloudBookShelfPresenter(app, handler).handleRequest(null, shelf);
		new DownloadContentAckPresenter(app, handler).handleRequest(null, shelf);
		new ValidateSecurityQuestionPresenter(app, handler).handleRequest(null, shelf);
		// Built as an anonymous subclass through its no-argument constructor, with no handler
		// assigned.
		new UploadLocationPresenter() {
		}.handleRequest(null, shelf);
		// Runs anything these calls posted, so the empty check below is meaningful.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("no result code, no message", messages.isEmpty());
	}

	@Test
	public void accountActionsBindAndCheck() throws Exception {
		// Before this account has signed in, its name is reported as free (arg1 0). After signIn
		// the same name returns ACCOUNT_IN_USE.
		assertEquals(0, send(new AccountInUsePresenter(app, handler), bundle("accountName", "13800000005")).arg1);
		signIn("13800000005");
		assertEquals(Integer.parseInt(PlatformServer.ACCOUNT_IN_USE),
				send(new AccountInUsePresenter(app, handler), bundle("accountName", "13800000005")).arg1);
		Message bind = send(new BindPayMsisdnPresenter(app, handler), bundle("payMsisdn", "13900000000", "verifyCode", "1234"));
		assertEquals(34, bind.what);
		assertEquals(0, bind.arg1);
		assertEquals("13900000000", server.payNumbers.get("13800000005"));
		// Unbinding takes no parameters and clears the pay number stored for the signed-in
		// account.
		assertEquals(87, send(new UnbindPayMsisdnPresenter(app, handler), null).what);
		assertEquals(null, server.payNumbers.get("13800000005"));
		assertEquals(26, send(new BindWeiboPresenter(app, handler), bundle("type", "1")).what);
		assertEquals("1", server.weibo.get("13800000005"));
		Bundle numbers = new Bundle();
		// Two numbers are checked; only the one that has signed in comes back in ReaderUserList.
		numbers.putStringArrayList("msisdnList", new ArrayList<String>(Arrays.asList("13800000005", "13700000000")));
		Message readers = send(new CheckReaderUserPresenter(app, handler), numbers);
		assertEquals(110, readers.what);
		assertTrue(((String) readers.obj).contains("<ReaderUserList><msisdn>13800000005</msisdn></ReaderUserList>"));
		// The question and answer are set on the server directly. The right answer then gives arg1
		// 0, and the wrong one gives WRONG_ANSWER.
		server.setSecurityQuestion("13800000005", "pet", "cat");
		assertEquals(0, send(new ValidateSecurityQuestionPresenter(app, handler),
				bundle("accountName", "13800000005", "question", "pet", "answer", "cat")).arg1);
		assertEquals(Integer.parseInt(PlatformServer.WRONG_ANSWER), send(new ValidateSecurityQuestionPresenter(app, handler),
				bundle("accountName", "13800000005", "question", "pet", "answer", "dog")).arg1);
	}

	@Test
	public void terminalReportsReachThePlatform() throws Exception {
		// None of these reports needs a sign-in.
		assertEquals(101, send(new RecommendMsgClickPresenter(app, handler), bundle("msgId", "m1")).what);
		// The server counts clicks per msgId, so one click records 1.
		assertEquals(Integer.valueOf(1), server.clicks.get("m1"));
		assertEquals(100, send(new SaveAoiTokenPresenter(app, handler), bundle("token", "push-1")).what);
		// Only one token has been stored, so the first value is the one just sent.
		assertEquals("push-1", server.pushTokens.values().iterator().next());
		Message info = send(new UploadTerminalInfoPresenter(app, handler), bundle("model", "X1", "osVersion", "15"));
		assertEquals(105, info.what);
		// The reply's obj is a path to a file that exists once the upload has finished.
		assertTrue(new java.io.File((String) info.obj).exists());
		assertEquals("X1", server.terminals.values().iterator().next().get("model"));
		// This presenter has no constructor that takes a context and a handler, so the handler
		// field is assigned directly before sending.
		UploadLocationPresenter location = new UploadLocationPresenter() {
		};
		location.handler = handler;
		assertEquals(112, send(location, bundle("longitude", "116.4", "latitude", "39.9")).what);
		// The server stores the location as "longitude,latitude".
		assertEquals("116.4,39.9", server.locations.values().iterator().next());
	}

	@Test
	public void updateCheckComparesTheClientVersion() throws Exception {
		// Version 9.1 is reported as an update (arg1 0), and 1.0 below as none (NO_UPDATE).
		server.publishClient("9.1", "http://127.0.0.1/r.apk", "faster");
		Message update = send(new CheckUpdatePresenter(app, handler), null);
		assertEquals(0, update.arg1);
		// For this presenter obj is a parsed CheckUpdateResponse rather than raw XML.
		CheckUpdateResponse response = (CheckUpdateResponse) update.obj;
		assertEquals("9.1", response.getVersion());
		assertEquals("http://127.0.0.1/r.apk", response.getUpdateUrl());
		server.publishClient("1.0", "http://127.0.0.1/r.apk", "same");
		assertEquals(Integer.parseInt(PlatformServer.NO_UPDATE), send(new CheckUpdatePresenter(app, handler), null).arg1);
	}

	@Test
	public void billingAnswersUnpaidUntilPaymentsAreAccepted() throws Exception {
		server.putContent("c9", 200, "text".getBytes("UTF-8"));
		signIn("13800000006");
		// Until setPaymentsAccepted(true), every subscription variant below returns NOT_PAID in
		// arg1, and no purchase is recorded.
		int unpaid = Integer.parseInt(PlatformServer.NOT_PAID);
		Bundle ids = bundle("productId", "p-c9", "contentId", "c9", "chapterId", "1");
		Message content = send(new SubscribeContentPresenter(app, handler), ids);
		assertEquals(8, content.what);
		assertEquals(unpaid, content.arg1);
		assertEquals(unpaid, send(new SubscribeContent2Presenter(app, handler), ids).arg1);
		assertEquals(unpaid, send(new SubscribeContent4Presenter(app, handler), ids).arg1);
		assertEquals(unpaid, send(new SubscribeFasciclePresenter(app, handler), bundle("contentId", "c9", "fascicleId", "f1")).arg1);
		assertEquals(unpaid, send(new SubscribeFasciclePresenter2(app, handler), ids).arg1);
		Bundle chapters = bundle("bookId", "c9");
		chapters.putStringArrayList("chapterId", new ArrayList<String>(Arrays.asList("1", "2")));
		assertEquals(unpaid, send(new BatchSubscribeChapterPresenter(app, handler), chapters).arg1);
		assertTrue(server.purchases.isEmpty());
		// Product info comes back as a map, and its price string matches the 200 given to
		// putContent.
		Message info = send(new GetContentProductInfoPresenter(app, handler), ids);
		assertEquals(12, info.what);
		assertEquals("200", ((java.util.Map) info.obj).get("price"));
		server.setPaymentsAccepted(true);
		assertEquals(0, send(new SubscribeContentPresenter(app, handler), ids).arg1);
		// Purchases are recorded as "account|contentId".
		assertTrue(server.purchases.contains("13800000006|c9"));
	}

	@Test
	public void contentDownloadIsKeptAndAcknowledged() throws Exception {
		server.putContent("c7", 0, "chapter one".getBytes("UTF-8"));
		server.putContent("c8", 300, "paid".getBytes("UTF-8"));
		// The task's name is used as the content id, and filePath is where the downloaded bytes
		// are written.
		com.obletec.bplusc.database.model.DownloadTask task = new com.obletec.bplusc.database.model.DownloadTask();
		task.name = "c7";
		task.filePath = new java.io.File(app.getCacheDir(), "c7.txt").getPath();
		Bundle params = new Bundle();
		params.putSerializable("downloadData", task);
		final List<String> results = new ArrayList<String>();
		// The callback records each outcome as "code:contentId", so a single successful download
		// leaves "0:c7".
		DownloadContentPresenter download = new DownloadContentPresenter(app, handler,
				com.obletec.bplusc.httpservice.download.DownloadAction.DOWNLOAD_START,
				(code, contentId) -> results.add(code + ":" + contentId));
		Message done = send(download, params);
		assertEquals(20, done.what);
		// Download results are reported in arg2, not in arg1 as the other presenters do.
		assertEquals(0, done.arg2);
		assertEquals(Arrays.asList("0:c7"), results);
		assertEquals("chapter one", new String(java.nio.file.Files.readAllBytes(new java.io.File(task.filePath).toPath()), "UTF-8"));
		// The presenter keeps the transaction id of its download; sending it back in the ack adds
		// it to the server's acknowledged list.
		String transactionId = download.getTransactionId();
		Message ack = send(new DownloadContentAckPresenter(app, handler), bundle("transactionId", transactionId, "contentId", "c7"));
		assertEquals(0, ack.arg1);
		assertEquals(Arrays.asList(transactionId), server.acknowledged);

		// Only task.name changes and the same params bundle is sent again. The broadcast checks
		// below show that the request uses the new name.
		task.name = "c8";
		signIn("13800000007");
		Message unpaid = send(new DownloadContentPresenter(app, handler,
				com.obletec.bplusc.httpservice.download.DownloadAction.GENERALIZATION_HTTP), params);
		assertEquals(Integer.parseInt(PlatformServer.NOT_PAID), unpaid.arg2);
		assertEquals("300", ((java.util.Map) unpaid.obj).get("price"));
		// A download that is refused as unpaid sends no broadcast.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		task.name = "gone";
		Message missing = send(new DownloadContentPresenter(app, handler,
				com.obletec.bplusc.httpservice.download.DownloadAction.GENERALIZATION_HTTP), params);
		assertEquals(Integer.parseInt(PlatformServer.NOT_FOUND), missing.arg2);
		// A download of unknown content instead broadcasts an ack request that carries the content
		// id and a transaction id beginning with "T".
		android.content.Intent ackRequest = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("DOWNLOADCONTENT_ACK_ACTION", ackRequest.getAction());
		assertEquals("gone", ackRequest.getStringExtra("contentId"));
		assertTrue(ackRequest.getStringExtra("transactionId").startsWith("T"));
		PlatformServer.Received acked = null;
		// Polls for up to 10 seconds, until the newest request the server has received is a
		// downloadContentAck. The test then compares that request's transactionId with the
		// broadcast's.
		for (long end = System.currentTimeMillis() + 10000; acked == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
			PlatformServer.Received last = server.received.get(server.received.size() - 1);
			acked = "downloadContentAck".equals(last.action) ? last : null;
		}
		assertEquals(ackRequest.getStringExtra("transactionId"), acked.query.get("transactionId"));
	}

	@Test
	public void chaptersAndIssuesAreDownloadedInBatches() throws Exception {
		server.putContent("m1", 0, "issue".getBytes("UTF-8"));
		com.obletec.bplusc.database.model.DownloadTask task = new com.obletec.bplusc.database.model.DownloadTask();
		task.name = "m1";
		// Chapter ids are given as one comma-separated string; the reply's document then includes
		// partId 2.
		task.chapterId = "1,2";
		// The single segment's fascicleId becomes the partId of the first part, and its url is the
		// server's file URL for the task's content.
		com.obletec.bplusc.database.model.DownloadRecord issue = new com.obletec.bplusc.database.model.DownloadRecord();
		issue.fascicleId = "f5";
		task.segments.add(issue);
		Bundle params = new Bundle();
		params.putSerializable("downloadData", task);
		signIn("13800000008");
		Message chapters = send(new BatchDownloadChapterPresenter(app, handler), params);
		assertEquals(94, chapters.what);
		assertEquals(0, chapters.arg2);
		// The chapter batch reply carries its XML under "doc" in the data bundle, while the
		// fascicle batch below returns a list of maps in obj.
		assertTrue(((String) chapters.getData().getSerializable("doc")).contains("<partId>2</partId>"));
		Message issues = send(new BatchDownloadFasciclePresenter(app, handler), params);
		assertEquals(77, issues.what);
		List parts = (List) issues.obj;
		assertEquals("f5", ((java.util.Map) parts.get(0)).get("partId"));
		assertEquals(server.fileUrl("m1"), ((java.util.Map) parts.get(0)).get("url"));
	}

	@Test
	public void refusedBookmarkOpensTheLoginAndIsSentAgain() throws Exception {
		// A real Activity is used because the login dialog opened by the refusal is shown on it.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		AddSystemBookmarkPresenter presenter = new AddSystemBookmarkPresenter(screen, handler);
		// The key spelled "contentID" is what this presenter reads; the server then stores the
		// bookmark as "sys-42".
		presenter.computeBookmarkId(bundle("contentID", "42", "chapterId", "7"));
		AlertDialog dialog = null;
		// Waits up to 10 seconds for the refused request to open the login dialog.
		for (long end = System.currentTimeMillis() + 10000; dialog == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			Thread.sleep(5);
		}
		assertNotNull(dialog);
		// The refusal itself posts nothing; the first message only comes after the retry.
		assertTrue(messages.isEmpty());
		// The dialog's form holds the account field first and the password field second.
		LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
		((EditText) form.getChildAt(0)).setText("13800000009");
		((EditText) form.getChildAt(1)).setText("pw");
		// Confirming signs in with the typed account and then resends the bookmark request, so the
		// next message is the successful add.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Message added = next();
		assertEquals(5, added.what);
		assertEquals(0, added.arg1);
		assertEquals("13800000009", LoginManager.getMsisdn());
		assertEquals("7", server.bookmarks.get("13800000009").get("sys-42").get("chapterId"));
		// The server received exactly two addSystemBookmark requests: the refused one and the
		// resent one.
		int sent = 0;
		for (PlatformServer.Received r : server.received) {
			sent += "addSystemBookmark".equals(r.action) ? 1 : 0;
		}
		assertEquals(2, sent);
	}

	@Test
	public void pluginIsDownloadedFromItsUrlAndHandedToTheUnzipper() throws Exception {
		// Three bytes are served, so the saved file's length of 3 shows that the whole body was
		// written.
		server.putFile("font.zip", new byte[] {1, 2, 3});
		com.obletec.bplusc.database.model.DownloadTask task = new com.obletec.bplusc.database.model.DownloadTask();
		task.name = "0301";
		task.filePath = new java.io.File(app.getCacheDir(), "font.zip").getPath();
		Bundle params = new Bundle();
		params.putSerializable("downloadData", task);
		// With a url given, the download goes to that address instead of one built from the
		// content id.
		params.putString("url", server.fileUrl("font.zip"));
		params.putString("UNZIP_PATH", "/fonts");
		Message done = send(new DownloadContentPresenter(app, handler,
				com.obletec.bplusc.httpservice.download.DownloadAction.DOWNLOAD_PLUGIN), params);
		assertEquals(0, done.arg2);
		// The task name is used as the plugin key whose status value is checked here.
		assertEquals("8", com.obletec.bplusc.httpservice.base.AppContext.getPluginValue("0301", "status"));
		assertEquals(3, new java.io.File(task.filePath).length());
		android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		// The first broadcast since setup is the unzip request, which carries the UNZIP_PATH given
		// in params.
		android.content.Intent unzip = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("PLUGIN_UNZIP_ACTIONcom.chengshizhiguang.client", unzip.getAction());
		assertEquals("/fonts", unzip.getStringExtra("UNZIP_PATH"));
	}

	@Test
	public void anUnreachablePlatformGivesTheNetworkErrorCode() throws Exception {
		// Stopped before sending, so the request cannot connect and the presenter reports -2 in
		// arg1.
		server.stop();
		Message failed = send(new RecommendMsgClickPresenter(app, handler), bundle("msgId", "m1"));
		assertEquals(-2, failed.arg1);
		// Restarted so that @After has a running server to stop.
		server = new PlatformServer().start();
	}
}
