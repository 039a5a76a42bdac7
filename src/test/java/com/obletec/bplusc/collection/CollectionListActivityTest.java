/*
 * Exercises CollectionListActivity, the favourites grid, against a PlatformServer started on
 * loopback for each test, with the app's server setting pointed at it. Helpers sign in, send
 * presenter requests and wait for their answers by polling the main looper. They add five
 * favourites, with a cover for b1 and a bookmark for b5. They then open the activity and lay it
 * out at 480x800 so the list builds its rows. The tests check the three-per-row grid, a tap that
 * runs the opening animation into the reader, the login dialog followed by a second list request,
 * the refresh on a broadcast, and the adapter's row mapping.
 */
package com.obletec.bplusc.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.login.LoginCallback;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.platform.PlatformServer;
import com.obletec.bplusc.presenter.AbsPresenter;
import com.obletec.bplusc.presenter.AddFavoritePresenter;
import com.obletec.bplusc.presenter.AddSystemBookmarkPresenter;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.BookOpenAnimation;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The favourites screen started by Intent against the platform stand-in, with five favourites
 * (two rows) added by the user in the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionListActivityTest {

	static final String USER = "13800000007";

	PlatformServer server;

	/**
	 * Counts messages delivered to handler. send compares it with its value from before a request
	 * to know that the request's answer has come back.
	 */
	int answers;

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			answers++;
		}
	};

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer().start();
		AppSettings.setServerUrl(server.url());
		// Each test begins logged out; addFavourites signs in before it adds anything.
		LoginHelper.logout(RuntimeEnvironment.getApplication(), null, null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 5 ms for up to 10 seconds, idling the main looper before each check so
		// posted callbacks and handler messages can run. A condition still false at the deadline
		// fails the test.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	void signIn() throws Exception {
		final boolean[] done = new boolean[1];
		LoginHelper.authenticate(RuntimeEnvironment.getApplication(), USER, "secret", new LoginCallback() {
			@Override
			public void resendRequest(boolean ok) {
				// done becomes true only on a successful sign-in. A failed one leaves waitFor to
				// time out.
				done[0] = ok;
			}
		});
		waitFor(() -> done[0]);
	}

	void send(AbsPresenter presenter, String... keyValues) throws Exception {
		Bundle params = new Bundle();
		// keyValues alternate key and value, so an odd count reads past the end of the array.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.putString(keyValues[i], keyValues[i + 1]);
		}
		final int before = answers;
		// Each presenter answers through handler, so the wait ends once answers has grown past its
		// count from before the request.
		presenter.sendRequest(params, true);
		waitFor(() -> answers > before);
	}

	/** Books b1..b5 as the user's favourites; b1 has a cached cover, b5 a reading position. */
	void addFavourites() throws Exception {
		// A 30x40 PNG in the cache directory serves as b1's cover. The grid test checks its width
		// of 30.
		File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b1.png");
		FileOutputStream out = new FileOutputStream(cover);
		Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		signIn();
		for (int i = 1; i <= 5; i++) {
			// Only b1 is described with a cover path; b2 to b5 get null.
			server.describeContent("b" + i, "Book " + i, "Author " + i, i == 1 ? cover.getPath() : null);
			send(new AddFavoritePresenter(RuntimeEnvironment.getApplication(), handler), "contentId", "b" + i);
		}
		// Bookmarks b5 at chapter c2, position 120. The reader intent must carry these values
		// after a tap on b5's cell.
		send(new AddSystemBookmarkPresenter(RuntimeEnvironment.getApplication(), handler),
				"contentID", "b5", "chapterId", "c2", "position", "120");
	}

	static CollectionListActivity open() throws Exception {
		return open(null);
	}

	static CollectionListActivity open(Intent intent) throws Exception {
		final CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class, intent).setup().visible().get();
		// Waits for the adapter before laying out, because the list creates its row views during
		// layout and needs data to create them from.
		waitFor(() -> activity.listView.getAdapter() != null);
		layout(activity);
		return activity;
	}

	static void layout(CollectionListActivity activity) {
		// Measuring and laying out the decor view at exactly 480x800 makes the list build the row
		// views that cell reads through getChildAt.
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	static View cell(CollectionListActivity activity, int row, int column) {
		// Each list child is a row holding three cells, and column picks the cell within it.
		return ((ViewGroup) activity.listView.getChildAt(row)).getChildAt(column);
	}

	static String name(View cell) {
		return ((TextView) cell.findViewById(R.id.book_name)).getText().toString();
	}

	static Bitmap cover(View cell) {
		return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.book_icon)).getDrawable()).getBitmap();
	}

	@Test
	public void gridShowsEachFavouritesCoverAndNameThreeToARow() throws Exception {
		addFavourites();
		CollectionListActivity activity = open();

		assertEquals(View.GONE, activity.loadingView.getVisibility());
		// Five favourites fill two rows. Cell i sits in row i / 3 and column i % 3, so the fifth,
		// i = 4, is row 1, column 1.
		assertEquals(2, activity.listView.getChildCount());
		for (int i = 0; i < 5; i++) {
			View cell = cell(activity, i / 3, i % 3);
			assertEquals(View.VISIBLE, cell.getVisibility());
			assertEquals("Book " + (i + 1), name(cell));
		}
		// The sixth slot has no entry, so it stays invisible but keeps its place in the row.
		assertEquals(View.INVISIBLE, cell(activity, 1, 2).getVisibility());
		assertEquals(30, cover(cell(activity, 0, 0)).getWidth());
		// Cell (1, 1) is b5, which has no cover file, so it shows a bitmap 150 wide rather than
		// the cached 30-wide one.
		assertEquals(150, cover(cell(activity, 1, 1)).getWidth());
	}

	@Test
	public void favouritesTabOpensTheGridWhereATapPlaysTheOpeningThenOpensTheBookAtItsPosition() throws Exception {
		addFavourites();
		LocalMainActivity main = Robolectric.buildActivity(LocalMainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_favourites).performClick();
		// Opens the grid with the intent the favourites tab started, not with a bare intent.
		CollectionListActivity activity = open(shadowOf(main).getNextStartedActivity());

		// Cell (1, 1) is Book 5, the one with the bookmark.
		cell(activity, 1, 1).performClick();

		Intent opening = shadowOf(activity).getNextStartedActivity();
		assertEquals(BookOpenAnimation.class.getName(), opening.getComponent().getClassName());
		BookOpenAnimation animation = Robolectric.buildActivity(BookOpenAnimation.class, opening).setup().get();
		// Advances the main looper by one second so the opening animation finishes and starts the
		// reader.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent started = shadowOf(animation).getNextStartedActivity();
		assertEquals(BookReader.class.getName(), started.getComponent().getClassName());
		assertEquals("b5", started.getStringExtra(BookReader.EXTRA_CONTENT_ID));
		assertEquals("c2", started.getStringExtra(BookReader.EXTRA_CHAPTER_ID));
		assertEquals(120, started.getIntExtra(BookReader.EXTRA_OFFSET, 0));
	}

	@Test
	public void loginRequiredOpensTheDialogAndTheListIsAskedForAgainAfterSignIn() throws Exception {
		addFavourites();
		// Logging out again after adding favourites makes the activity's first list request meet
		// the login requirement that brings up the dialog.
		LoginHelper.logout(RuntimeEnvironment.getApplication(), null, null);
		final CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class).setup().visible().get();
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The first two children of the dialog's form are the user field and the password field.
		LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
		((EditText) form.getChildAt(0)).setText(USER);
		((EditText) form.getChildAt(1)).setText("secret");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitFor(() -> activity.listView.getAdapter() != null);
		// Five favourites come back as two rows.
		assertEquals(2, activity.listView.getAdapter().getCount());
		int asked = 0;
		// Counts getFavoriteList calls over a copy of everything the server received. Two are
		// expected: one before the dialog and one after signing in.
		for (PlatformServer.Received r : new ArrayList<PlatformServer.Received>(server.received)) {
			asked += "getFavoriteList".equals(r.action) ? 1 : 0;
		}
		assertEquals(2, asked);
	}

	@Test
	public void presetBookBroadcastRefreshesTheList() throws Exception {
		addFavourites();
		final CollectionListActivity activity = open();
		server.describeContent("b6", "Book 6", "Author 6", null);
		send(new AddFavoritePresenter(RuntimeEnvironment.getApplication(), handler), "contentId", "b6");
		// Keeps the adapter being shown, so the refresh is detected when the list gets a different
		// adapter object.
		final Object shown = activity.listView.getAdapter();

		activity.sendBroadcast(new Intent("PRESET_MEB_BOOK_BROADCAST"));

		waitFor(() -> activity.listView.getAdapter() != shown);
		// Lays out again so the new adapter's rows are built before the sixth cell is read.
		layout(activity);
		assertEquals(View.VISIBLE, cell(activity, 1, 2).getVisibility());
		assertEquals("Book 6", name(cell(activity, 1, 2)));
	}

	@Test
	public void rowsMapToEntriesThreeByThree() {
		List<CollectionEntry> entries = new ArrayList<CollectionEntry>();
		for (int i = 0; i < 7; i++) {
			CollectionEntry entry = new CollectionEntry();
			entry.contentName = "e" + i;
			entries.add(entry);
		}
		CollectionAdapter adapter = new CollectionAdapter(RuntimeEnvironment.getApplication(), entries, null);

		// Seven entries need three rows: 3 + 3 + 1.
		assertEquals(3, adapter.getCount());
		// Row 1 holds entries 3 to 5, the sublist from index 3 up to but not including 6.
		assertEquals(entries.subList(3, 6), adapter.getItem(1));
		assertEquals(Arrays.asList(entries.get(6)), adapter.getItem(2));
		ViewGroup row = (ViewGroup) adapter.getView(2, null, null);
		assertEquals("e6", name(row.getChildAt(0)));
		assertEquals(View.INVISIBLE, row.getChildAt(1).getVisibility());
		assertEquals(View.INVISIBLE, row.getChildAt(2).getVisibility());
		// Passing the row back as the recycled view must refill it in place. Its second cell now
		// shows e4, and its third, hidden for row 2, is visible again.
		assertNotNull(adapter.getView(1, row, null));
		assertEquals("e4", name(row.getChildAt(1)));
		assertEquals(View.VISIBLE, row.getChildAt(2).getVisibility());
	}
}
