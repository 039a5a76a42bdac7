package com.obletec.bplusc.reader.book;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chengshizhiguang.client.R;
import com.neusoft.html.HtmlDocumentRsp;
import com.neusoft.html.HtmlViewer;
import com.neusoft.html.MebReadPannel;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.CNAudio;
import com.neusoft.html.layout.nodes.widget.CNImage;
import com.neusoft.html.layout.nodes.widget.CNNoteButton;
import com.neusoft.html.layout.nodes.widget.CNSeekBar;
import com.neusoft.html.layout.nodes.widget.CNVideo;
import com.neusoft.html.layout.nodes.widget.interactive.ClientInteractive;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.MediaQuality;
import com.neusoft.html.view.gestrue.PicWatchView;
import com.neusoft.html.view.region.Rectangle;
import com.obletec.bplusc.config.ReaderConfig;
import com.obletec.bplusc.plugin.FontManagement;
import com.obletec.bplusc.presenter.GetChapterInfo2Presenter;
import com.obletec.bplusc.presenter.model.ChapterInfo2Rsp;
import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.display.ReaderController;
import com.obletec.bplusc.reader.page.ReaderPage;
import com.obletec.bplusc.reader.widget.BookFlipAnimationLayout;
import com.obletec.bplusc.reader.widget.ReaderIndicatorListener;
import com.obletec.bplusc.reader.widget.ReaderSettingListener;
import com.obletec.bplusc.reader.widget.ScrollableIndicatorBar;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The online book reader. It opens the book and chapter named in its Intent (or the last one
 * read), asks the platform for the chapter, pages it with ChapterPageManager and shows each page
 * in the engine's reading panel with the chapter name and the progress. A tap on the left or right
 * third turns the page, one in the middle shows the toolbar. It is the host of the page's widgets:
 * notes, zoomed images, audio and video.
 */
public class BookReader extends Activity implements ReaderSettingListener, ReaderIndicatorListener, ClientInteractive
{
    /**
     * These keys name the Intent extras and are also the keys of the saved reading position in
     * "book_reader".
     */
    public static final String EXTRA_CONTENT_ID = "contentId";
    public static final String EXTRA_CHAPTER_ID = "chapterId";
    public static final String EXTRA_OFFSET = "offset";
    /** Handler message with a chapter from the platform. */
    public static final int ID_GET_CHAPTER_INFO = 117;
    /** Handler message with the recommend words. */
    public static final int ID_GET_WX_RECOMMEND_WORD = 118;

    /** Read-aloud highlights word by word rather than sentence by sentence. */
    public static boolean highlightByWord = false;
    /** Reset by the update check of the outside reader app. */
    public static int updateFlag = 0;

    private static final int PAGE_MARGIN = 16;

    /**
     * Set in onCreate. onDestroy clears it only while it still points to that reader.
     */
    private static BookReader instance;

    final String TAG = "BookReader";
    boolean destroyed;
    List recommendWords;
    int waitingRequestCount;

    ReaderMessageHandler handler;
    private ChapterPageManager pageManager;
    private MebReadPannel pannel;
    private HtmlViewer htmlViewer;
    private final ReaderConfig config = new ReaderConfig();
    private ScrollableIndicatorBar toolbar;
    private View toolbarFrame;
    private BookFlipAnimationLayout flipLayout;
    private TextView chapterNameView;
    private TextView progressView;
    private TextView messageView;

    private String contentId;
    private ChapterInfo2Rsp chapterInfo;
    private final Map chapters = new HashMap();
    ReaderPage currentPage;
    /** Start offset of every page of the current chapter, in reading order. */
    private final List pageStarts = new ArrayList();
    private Bundle lastRequest;
    private int pendingOffset;
    private MediaPlayer audioPlayer;

    public static BookReader getInstance()
    {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.book_reader);
        handler = new ReaderMessageHandler(this);

        pannel = new MebReadPannel(this);
        FrameLayout container = (FrameLayout) findViewById(R.id.reader_page_container);
        container.addView(pannel);
        htmlViewer = (HtmlViewer) pannel.getLayoutLibrary();
        pageManager = new ChapterPageManager(htmlViewer, this);
        pageManager.setPageSource(ReadMode.ONLINE, config);
        pageManager.setClientInteractive(this);
        applyFormat();
        // the font in use, its file registered with the engine as when it was chosen
        FontManagement.registerFontInUse(this);
        pannel.setDefaultFont(AppSettings.getFontName());
        container.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    onPageTapped(event.getX(), v.getWidth());
                }
                // Every event is consumed. Without consuming ACTION_DOWN, the ACTION_UP that turns
                // the page would never arrive.
                return true;
            }
        });

        chapterNameView = (TextView) findViewById(R.id.reader_chapter_name);
        progressView = (TextView) findViewById(R.id.reader_progress_text);
        messageView = (TextView) findViewById(R.id.reader_message);
        flipLayout = (BookFlipAnimationLayout) findViewById(R.id.reader_flip_layout);
        toolbarFrame = findViewById(R.id.reader_toolbar_frame);
        toolbar = (ScrollableIndicatorBar) findViewById(R.id.reader_toolbar);
        toolbar.setReaderSettingListener(this);
        toolbar.setReaderIndicatorListener(this);
        ReaderController.getInstance().setOverlay(findViewById(R.id.reader_eye_overlay),
                AppSettings.isEyeProtectionEnabled());

        // Runs last because showMessage and showPage need the views found above.
        openBook(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The new Intent replaces the old one for later getIntent calls. An Intent without a book
        // leaves the open book as it is.
        setIntent(intent);
        if (intent.getStringExtra(EXTRA_CONTENT_ID) != null)
        {
            openBook(intent);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        boolean night = ReaderController.getInstance().isNightMode();
        findViewById(R.id.reader_root).setBackgroundColor(night ? 0xFF1E1E1E : getResources().getColor(R.color.background_color_oct));
        pannel.setTextColor(night ? 0xFF9A9A9A : Color.BLACK);
        // Laid-out pages keep their old color until refreshed.
        pageManager.refreshFontColor();
    }

    @Override
    protected void onDestroy()
    {
        destroyed = true;
        // Another reader may have replaced the instance. In that case its overlay is left alone.
        if (instance == this)
        {
            instance = null;
            ReaderController.getInstance().setOverlay(null, false);
        }
        pageManager.clearAllPages();
        if (audioPlayer != null)
        {
            // The player holds native resources until released.
            audioPlayer.release();
        }
        super.onDestroy();
    }

    /** The book of the Intent, else the last one read, else a note that there is nothing to read. */
    private void openBook(Intent intent)
    {
        SharedPreferences prefs = getSharedPreferences("book_reader", MODE_PRIVATE);
        String book = intent.getStringExtra(EXTRA_CONTENT_ID);
        String chapter = intent.getStringExtra(EXTRA_CHAPTER_ID);
        int offset = intent.getIntExtra(EXTRA_OFFSET, 0);
        if (book == null)
        {
            // Falls back to the position showPage saved for the last page shown.
            book = prefs.getString(EXTRA_CONTENT_ID, null);
            chapter = prefs.getString(EXTRA_CHAPTER_ID, null);
            offset = prefs.getInt(EXTRA_OFFSET, 0);
        }
        if (book == null)
        {
            showMessage(getString(R.string.bookreader_no_book));
            return;
        }
        // The chapter cache is keyed by chapter id alone, so it is emptied when the book changes.
        if (!book.equals(contentId))
        {
            chapters.clear();
        }
        contentId = book;
        openChapter(chapter, offset);
    }

    /**
     * Shows a chapter at a character offset (-1 for its last page): at once when it was read
     * before, else after the platform has sent it.
     */
    void openChapter(String chapterId, int offset)
    {
        // A null chapter id is never looked up and always goes to the platform.
        ChapterInfo2Rsp cached = chapterId == null ? null : (ChapterInfo2Rsp) chapters.get(chapterId);
        if (cached != null)
        {
            showChapter(cached, offset);
            return;
        }
        Bundle request = new Bundle();
        request.putString("contentId", contentId);
        if (chapterId != null)
        {
            request.putString("chapterId", chapterId);
        }
        // Only one request is kept. lastRequest is resent after sign-in, and any answer is shown
        // at the latest pendingOffset.
        lastRequest = request;
        pendingOffset = offset;
        sendRequest();
    }

    private void sendRequest()
    {
        // Raised per send and lowered per answer, so it counts the answers still outstanding.
        waitingRequestCount++;
        new GetChapterInfo2Presenter(this, handler).sendRequest(lastRequest, true);
    }

    /** Sends the last chapter request again, after a sign-in. */
    void resendRequest()
    {
        if (lastRequest != null)
        {
            sendRequest();
        }
    }

    /** A chapter answer reached the handler: arg1 is the platform's code, obj the chapter. */
    void onChapterInfoReceived(Message message)
    {
        waitingRequestCount--;
        // arg1 0 is success. Any other code, or a missing chapter, counts as a failure.
        if (message.arg1 == 0 && message.obj instanceof ChapterInfo2Rsp)
        {
            ChapterInfo2Rsp info = (ChapterInfo2Rsp) message.obj;
            chapters.put(info.getChapterId(), info);
            showChapter(info, pendingOffset);
        }
        else
        {
            Logger.error(TAG, "chapter request failed: " + message.arg1);
            // 7071 asks for sign-in through the handler's dialog; another failure is told
            if (message.arg1 != 7071)
            {
                Toast.makeText(this, ApkInstaller.getErrorMessage(String.valueOf(message.arg1)), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showChapter(ChapterInfo2Rsp info, int offset)
    {
        View container = findViewById(R.id.reader_page_container);
        // Before the first layout the container measures 0. The panel then keeps its previous
        // scale.
        if (container.getWidth() > 0 && container.getHeight() > 0)
        {
            pannel.setLayoutScale(container.getWidth(), container.getHeight(), PAGE_MARGIN, PAGE_MARGIN, PAGE_MARGIN, PAGE_MARGIN);
        }
        chapterInfo = info;
        pageManager.setChapterPageData2(info, contentId, 0, offset, false);
        // Runs before showPage, which needs pageStarts for the toolbar's page count.
        countPages();
        // An offset of -1 asks for the chapter's last page, which is reached through
        // getPreviousPage.
        showPage(offset == -1 ? pageManager.getPreviousPage() : pageManager.getCurrentPage(), false);
    }

    /** Lays the chapter out once from its start to learn where each page begins. */
    private void countPages()
    {
        pageStarts.clear();
        HtmlDocumentRsp document = chapterInfo.getPageHtml(0);
        int offset = 0;
        // Stops at the content end, or when the engine doesn't get past the offset, which would
        // otherwise loop forever. For example, pages ending at 1800, 3600 and 5000 of 5000 give
        // starts [0, 1800, 3600].
        while (document != null && offset < document.mContentLength)
        {
            MebPageEntry entry = htmlViewer.nextPage(document, offset);
            if (entry == null || entry.getEndInData() <= offset)
            {
                break;
            }
            pageStarts.add(offset);
            offset = entry.getEndInData();
            // Only the start is kept, so each laid-out entry is freed at once.
            htmlViewer.clearCustomizeNode(entry);
            entry.clear();
        }
    }

    private void showPage(ReaderPage page, boolean turned)
    {
        if (page == null)
        {
            return;
        }
        // Only turns animate. Jumps and chapter opens never flip, and PAGE_MODE_NONE never does.
        if (turned && config.pageMode != ReaderAction.PAGE_MODE_NONE)
        {
            flipLayout.startFlip();
        }
        currentPage = page;
        messageView.setVisibility(View.GONE);
        pannel.setPageContent(page.getPageEntry());
        chapterNameView.setText(page.getChapterName());
        chapterNameView.setVisibility(page.isHeaderVisible() ? View.VISIBLE : View.INVISIBLE);
        progressView.setText(page.getProgressText());
        // The toolbar counts pages from 1.
        toolbar.showPage(pageIndexOf(page) + 1, pageStarts.size());
        flipLayout.finishFlip();

        // The next chapter's first page is laid out ahead when that chapter was read before.
        ChapterInfo2Rsp next = page.hasNextChapter() ? (ChapterInfo2Rsp) chapters.get(chapterInfo.getNextChapterId()) : null;
        if (page.isChapterEnd() && next != null)
        {
            pageManager.createPrefetchPage(next, 0);
        }

        // Saved on every page shown, so openBook can resume there when an Intent names no book.
        getSharedPreferences("book_reader", MODE_PRIVATE).edit()
                .putString(EXTRA_CONTENT_ID, contentId)
                .putString(EXTRA_CHAPTER_ID, chapterInfo.getChapterId())
                .putInt(EXTRA_OFFSET, page.getStartOffset())
                .apply();
    }

    private int pageIndexOf(ReaderPage page)
    {
        // Picks the last start not past the page. With starts [0, 1800, 3600], a page at 2000
        // gives index 1. An empty list gives 0.
        int index = 0;
        for (int i = 0; i < pageStarts.size(); i++)
        {
            if ((Integer) pageStarts.get(i) <= page.startInData)
            {
                index = i;
            }
        }
        return index;
    }

    private void showMessage(String text)
    {
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
    }

    /** The next page, else the next chapter's first page, else a note that the book ends here. */
    public void turnToNextPage()
    {
        if (currentPage == null)
        {
            return;
        }
        ReaderPage page = pageManager.getCurrentPage();
        if (page != null)
        {
            showPage(page, true);
        }
        else if (currentPage.hasNextChapter())
        {
            openChapter(chapterInfo.getNextChapterId(), 0);
        }
        else
        {
            showMessage(getString(R.string.bookreader_reach_end));
        }
    }

    /** The previous page, else the previous chapter's last page. */
    public void turnToPreviousPage()
    {
        if (currentPage == null)
        {
            return;
        }
        ReaderPage page = pageManager.getPreviousPage();
        if (page != null)
        {
            showPage(page, true);
        }
        else if (currentPage.hasPrevChapter())
        {
            openChapter(chapterInfo.getPrevChapterId(), -1);
        }
    }

    /** Shows the page holding a character offset of the book. */
    public void seekToOffset(int offset)
    {
        if (chapterInfo != null)
        {
            showPage(pageManager.seekToOffset(offset, false, 1, false), false);
        }
    }

    private void onPageTapped(float x, int width)
    {
        // With a width of 900, x below 300 goes back and x above 600 goes forward. Anything from
        // 300 to 600 toggles the toolbar.
        if (x < width / 3f)
        {
            turnToPreviousPage();
        }
        else if (x > width * 2 / 3f)
        {
            turnToNextPage();
        }
        else
        {
            toolbarFrame.setVisibility(toolbarFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    private void applyFormat()
    {
        pannel.setLineSpace(config.getLineSpace());
        pannel.setParagraphSpace(config.getParagraphSpace());
    }

    /** Lays the current page out again from its start, after the layout has changed. */
    private void relayout()
    {
        if (currentPage != null)
        {
            // The start is read first, since laying out again moves page boundaries and the same
            // text must stay on screen.
            int start = currentPage.getStartOffset();
            pageManager.clearPrefetchPage();
            // Counted again because new spacing changes where every page begins.
            countPages();
            seekToOffset(start);
        }
    }

    @Override
    public void onFormatChanged(ReaderAction readerAction)
    {
        // Choosing the format already in use does nothing, so no layout is repeated.
        if (readerAction != null && readerAction != config.format)
        {
            config.format = readerAction;
            applyFormat();
            relayout();
        }
    }

    @Override
    public void onPageModeChanged(ReaderAction readerAction)
    {
        if (readerAction != null)
        {
            // Only read on the next turn, so no layout is repeated.
            config.pageMode = readerAction;
        }
    }

    @Override
    public void onButtonClicked(ReaderAction readerAction)
    {
        if (chapterInfo == null)
        {
            return;
        }
        String target = readerAction == ReaderAction.PREV_CHAPTER ? chapterInfo.getPrevChapterId()
                : readerAction == ReaderAction.NEXT_CHAPTER ? chapterInfo.getNextChapterId() : null;
        // The first or last chapter has no id in that direction, and the button then does nothing.
        if (!TextUtils.isEmpty(target))
        {
            openChapter(target, 0);
        }
    }

    /** The page bar reports a 1-based page of the chapter; a report of page 0 is its raw progress. */
    @Override
    public void onScrollChanged(int curPage, int percentage)
    {
        // pageStarts is empty until a chapter is shown, so this check also keeps chapterInfo
        // non-null. Page 0, the raw progress, is ignored.
        if (curPage >= 1 && curPage <= pageStarts.size())
        {
            // With starts [0, 1800], page 2 seeks to the chapter's page start plus 1800.
            seekToOffset(chapterInfo.findPageStart(0) + (Integer) pageStarts.get(curPage - 1));
        }
    }

    @Override
    public void onItemClicked(ReaderAction readerAction)
    {
        if (readerAction == ReaderAction.HIDE_TOOLBAR)
        {
            toolbarFrame.setVisibility(View.GONE);
        }
    }

    /** A plugin (a font or a voice) was installed: the page is laid out again with it. */
    public void onPluginInstalled(String pluginId)
    {
        Logger.info(TAG, "plugin installed: " + pluginId);
        // The font is read again before the layout, so the new plugin's font is used for the
        // pages.
        pannel.setDefaultFont(AppSettings.getFontName());
        relayout();
    }

    /** The recommend words arrive as a JSON array of strings; anything else gives none. */
    List parseRecommendWordJson(String json)
    {
        List words = new ArrayList();
        try
        {
            // Malformed JSON gives an empty list, never null.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++)
            {
                words.add(array.getString(i));
            }
        }
        catch (JSONException e)
        {
            Logger.error(TAG, "recommend words: " + e.getMessage());
        }
        return words;
    }

    void onRecommendWordReceived()
    {
        if (recommendWords != null && !recommendWords.isEmpty())
        {
            // Words are joined with "、".
            showMessage(getString(R.string.bookreader_recommend_words, TextUtils.join("、", recommendWords)));
        }
    }

    @Override
    public void showNote(CNNoteButton button, String noteContent, Rectangle rect)
    {
        showMessage(noteContent);
    }

    /** The image fills the screen in the viewer, which a tap or Back closes. */
    @Override
    public void showZoomedImage(CNImage image, String path, Rectangle rect)
    {
        // A path that doesn't decode to a bitmap shows nothing.
        if (path == null || BitmapFactory.decodeFile(path) == null)
        {
            return;
        }
        final FrameLayout root = (FrameLayout) findViewById(R.id.reader_root);
        final PicWatchView viewer = new PicWatchView(this);
        viewer.setPicture(BitmapFactory.decodeFile(path), 0, 0, 1);
        viewer.setBackgroundColor(Color.BLACK);
        viewer.registGestrueViewObserver(new PicWatchView.GestrueViewObserver()
        {
            @Override
            public void onClose()
            {
                // Closing removes the viewer, returning the page beneath it.
                root.removeView(viewer);
            }
        });
        root.addView(viewer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void invalidate(Rectangle rect)
    {
        // The whole panel is redrawn, whatever the rectangle.
        pannel.invalidate();
    }

    /** Plays the chosen quality next time: the widget shows it at once. */
    @Override
    public void changeAudioQuality(CNAudio audio, MediaData.MediaUrl url, MediaQuality[] qualities)
    {
        // Steps to the next quality and wraps around. For example, with [low, high] and high
        // playing, low is chosen. A quality not in the array changes nothing.
        for (int i = 0; i < qualities.length; i++)
        {
            if (qualities[i] == url.mQuality)
            {
                audio.setAudioQuality(qualities[(i + 1) % qualities.length]);
                return;
            }
        }
    }

    /** State 1 plays the URL from its start, 3 pauses, 4 goes on. */
    @Override
    public void playAudio(CNAudio audio, MediaData.MediaUrl url, int state)
    {
        try
        {
            if (state == 1)
            {
                // The earlier player is released, so only one track plays at a time.
                if (audioPlayer != null)
                {
                    audioPlayer.release();
                }
                audioPlayer = new MediaPlayer();
                audioPlayer.setDataSource(url.mUrl);
                audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared(MediaPlayer player)
                    {
                        player.start();
                    }
                });
                // Preparation runs off the UI thread, and playback starts in the listener once it
                // is ready.
                audioPlayer.prepareAsync();
            }
            else if (audioPlayer != null && state == 3)
            {
                audioPlayer.pause();
            }
            else if (audioPlayer != null && state == 4)
            {
                audioPlayer.start();
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, "audio " + url.mUrl + ": " + e);
        }
    }

    /** A drag of the audio bar ends (kind 2) at a percentage of the track. */
    @Override
    public void onAudioProgressChanged(CNAudio audio, String url, int progress, boolean fromUser, int kind)
    {
        if (audioPlayer != null && fromUser && kind == CNSeekBar.STOP_TOUCH)
        {
            // Converts a percentage to milliseconds. For example, 25 of 200000 ms seeks to 50000.
            // The product stays within int range for tracks under about 5.9 hours.
            audioPlayer.seekTo(audioPlayer.getDuration() * progress / 100);
        }
    }

    @Override
    public void changeVideoQuality(CNVideo video, MediaData.MediaUrl url)
    {
        // A new quality simply opens that URL in the player.
        playVideo(video, url, 1);
    }

    /** A video plays in the phone's player. */
    @Override
    public void playVideo(CNVideo video, MediaData.MediaUrl url, int state)
    {
        // The state is ignored, so every call opens the URL anew.
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url.mUrl), "video/*"));
    }
}
