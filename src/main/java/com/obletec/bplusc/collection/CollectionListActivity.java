/*
 * Shows the user's favourite books as a list fetched from the platform through a presenter, whose
 * reply goes to the handler as message 121: arg1 holds the numeric result code and obj the UTF-8
 * bytes of the result document when the code is 0. onCollectionDataReceived parses that JSON,
 * refills the entries and sets a new adapter. resolve maps an entry to the one now listed for the
 * same book, and openBook starts the animation screen with the reader extras. A progress bar sits
 * over the list, and a receiver for the preset-book broadcast lives from onCreate to onDestroy.
 */
package com.obletec.bplusc.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.presenter.AbsPresenter;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.BookOpenAnimation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页面：用户收藏的图书，每行三本。 The list is asked of the platform (getFavoriteList); its
 * answer comes to CollectionHandler as message 121 with the JSON bytes, and a tap on a cover
 * opens the book in BookReader, through the book-opening animation.
 */
public class CollectionListActivity extends Activity {
    /**
     * Set at the start of onDestroy, before teardown, so work that arrives later can tell the
     * screen is gone.
     */
    boolean isDestroyed;
    Context context;
    View loadingView;
    ListView listView;
    /**
     * Shared with the adapter made in onCollectionDataReceived; cleared and refilled in place on
     * each parse.
     */
    private final List<CollectionEntry> entries = new ArrayList<CollectionEntry>();
    private CollectionHandler collectionHandler;
    private BookBroadcastReceiver bookReceiver;
    private AbsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundResource(R.color.background_color_oct);
        listView = new ListView(this);
        listView.setDivider(null);
        root.addView(listView);
        loadingView = new ProgressBar(this);
        root.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new HideLoadingListener(this));
        collectionHandler = new CollectionHandler(this);
        bookReceiver = new BookBroadcastReceiver(this);
        ApkInstaller.registerAppReceiver(this, bookReceiver, new IntentFilter("PRESET_MEB_BOOK_BROADCAST"));
        refreshCollections();
    }

    /**
     * Asks the platform for the favourites again.
     */
    void refreshCollections() {
        // Only one request is live: the previous presenter is released before a new one is made.
        if (null != presenter) {
            presenter.release();
        }
        presenter = new AbsPresenter(this, collectionHandler) {
            @Override
            protected String actionName() {
                return "getFavoriteList";
            }

            @Override
            public void handleRequest(String resultCode, Bundle data) {
                // Replies that come after release, without a handler or without a result code are
                // dropped.
                if (active && null != handler && null != resultCode) {
                    Message msg = Message.obtain();
                    msg.what = 121;
                    // A code such as "0" gives arg1 0; a non-numeric code makes Integer.valueOf
                    // throw NumberFormatException, which is not caught here.
                    msg.arg1 = Integer.valueOf(resultCode);
                    // Only code 0 with a string document carries data; otherwise obj stays null,
                    // so whoever handles 121 must check arg1 before reading obj.
                    if (0 == msg.arg1 && getResultDocument() instanceof String) {
                        msg.obj = ((String) getResultDocument()).getBytes(StandardCharsets.UTF_8);
                    }
                    handler.sendMessage(msg);
                }
            }
        };
        presenter.sendRequest(null, true);
    }

    /**
     * Shows the favourites of the platform's answer, in its order.
     */
    void onCollectionDataReceived(String json) {
        try {
            // Example: {"favoriteList":[{"contentID":"7","position":12}]} gives one entry with
            // contentId "7", position 12 and null for each absent string; a missing position gives
            // 0.
            JSONArray list = new JSONObject(json).getJSONArray("favoriteList");
            // Cleared only after the array is found, so bad JSON or a missing favoriteList keeps
            // the old list; a bad item part-way through leaves this parse's earlier items in
            // entries but sets no new adapter.
            entries.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                CollectionEntry entry = new CollectionEntry();
                entry.contentId = item.optString("contentID", null);
                entry.chapterId = item.optString("chapterID", null);
                entry.position = item.optInt("position");
                entry.smallLogoUrl = item.optString("smallLogo", null);
                entry.bigLogoUrl = item.optString("bigLogo", null);
                entry.authorName = item.optString("authorName", null);
                entry.contentName = item.optString("contentName", null);
                entries.add(entry);
            }
        } catch (JSONException e) {
            return;
        }
        // A new adapter on each full parse, which also shows an empty array as an empty list.
        listView.setAdapter(new CollectionAdapter(this, entries, new CollectionItemListener(this)));
    }

    /**
     * @return the favourite now listed for the entry's book, or null when it is no longer listed
     */
    CollectionEntry resolve(CollectionEntry entry) {
        // Matched by contentId alone, first match wins; an entry with a null contentId never
        // matches.
        for (CollectionEntry listed : entries) {
            if (null != listed.contentId && listed.contentId.equals(entry.contentId)) {
                return listed;
            }
        }
        return null;
    }

    /**
     * Opens the book in the reader after the opening animation, at the chapter and position that the
     * favourite keeps.
     */
    void openBook(CollectionEntry entry) {
        // The reader extras go to the animation screen, not to BookReader directly.
        Intent intent = new Intent(this, BookOpenAnimation.class);
        intent.putExtra(BookReader.EXTRA_CONTENT_ID, entry.contentId);
        intent.putExtra(BookReader.EXTRA_CHAPTER_ID, entry.chapterId);
        intent.putExtra(BookReader.EXTRA_OFFSET, entry.position);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        unregisterReceiver(bookReceiver);
        // Never null here, since onCreate always calls refreshCollections.
        presenter.release();
        super.onDestroy();
    }
}
