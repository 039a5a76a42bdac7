package com.obletec.bplusc.reader.localbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.iflytek.cloud.SpeechSynthesizer;
import com.neusoft.html.HtmlParseType;
import com.neusoft.html.HtmlViewer;
import com.neusoft.html.MebReadPannel;
import com.neusoft.html.layout.nodes.Character;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.obletec.bplusc.bookshelf.ReadProgressReporter;
import com.obletec.bplusc.httpservice.network.HttpServiceManager;
import com.obletec.bplusc.plugin.PluginUtils;
import com.obletec.bplusc.reader.TtsPlaybackNotifier;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.HintDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The local book reader. It opens the HTML or text file named in its Intent ("path", or the
 * Intent's file Uri) and shows its pages as the engine lays them out, from the position saved for
 * the file. A text file is cut into chapters at its chapter headings ("第一章 …"). A tap on the left
 * or right third turns the page. The bottom bar reads the book aloud through the speech engine,
 * highlighting what is spoken and turning the pages and chapters as it goes.
 */
public class LocalBookReader extends Activity {
    public static final String EXTRA_PATH = "path";

    private static final String TAG = "LocalBookReader";
    private static final String TTS_RES_FEMALE = "/sdcard/com.chengshizhiguang.client/TTS/female/Resource_xiaoyan.irf";
    private static final String TTS_RES_MALE = "/sdcard/com.chengshizhiguang.client/TTS/male/Resource_xiaofeng.irf";
    /**
     * A heading line: optional spaces, tabs or ideographic spaces, then 第, a number in digits or
     * the listed numerals, one of 章节回卷, then the rest of the line. (?m) lets ^ and $ match at
     * every line.
     */
    private static final Pattern CHAPTER_HEADING = Pattern
            .compile("(?m)^[ \\t\\u3000]*第[0-9零〇一二三四五六七八九十百千]+[章节回卷][^\\n]*$");

    /**
     * Set in onCreate. onDestroy clears them only while they still point at this reader, so a
     * newer reader keeps its references.
     */
    static Activity sActivity;
    private static LocalBookReader instance;

    Context appContext;
    View rootView;
    ReaderToolbar toolbar;
    int currentPosition;
    SpeechSynthesizer synthesizer;
    int ttsSetting;
    boolean ttsPlaying;
    TtsHighlighter highlightView;
    TtsStateListener ttsStateListener;
    int errorRetryCount;
    PageController pageController;
    boolean autoNextChapter;
    /**
     * Starts with the online voice, so read-aloud needs a network until the local voice is chosen.
     */
    boolean onlineVoice = true;
    HintDialog hintDialog;
    boolean ttsViewShown;
    TtsPanel ttsPanel;
    boolean mobileDataHintPending;
    boolean firstProgress;
    TextLocator textLocator;
    String pageText = "";
    int lastHighlightStart = -1;
    boolean highlightDirty;
    Dialog networkDialog;

    final TtsSynthListener synthListener = new TtsSynthListener(this);
    final ReaderHost host = new ReaderHost(this);

    private MebReadPannel pannel;
    private HtmlViewer htmlViewer;
    private View pageContainer;
    private TextView chapterNameView;
    private TextView messageView;
    private String filePath;
    /**
     * Each entry is {title, html}.
     */
    private final List<String[]> chapters = new ArrayList<String[]>();
    private int chapterIndex;
    private int pageWidth;
    private int pageHeight;
    /** The chapter offset of each character of the shown page's text. */
    private final List<Integer> pageOffsets = new ArrayList<Integer>();

    public static LocalBookReader getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        sActivity = this;
        appContext = getApplicationContext();
        setContentView(R.layout.local_book_reader);
        rootView = findViewById(R.id.local_reader_root);
        chapterNameView = (TextView) findViewById(R.id.local_reader_chapter_name);
        messageView = (TextView) findViewById(R.id.local_reader_message);
        pageContainer = findViewById(R.id.local_reader_page_container);

        pannel = new MebReadPannel(this);
        ((FrameLayout) pageContainer).addView(pannel);
        htmlViewer = (HtmlViewer) pannel.getLayoutLibrary();
        pageController = new PageController(htmlViewer);
        highlightView = new TtsHighlighter(pannel);
        textLocator = new TextLocator();
        // The listener takes every touch; only the finger lifting turns a page.
        pageContainer.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onPageTapped(event.getX(), view.getWidth());
                }
                return true;
            }
        });

        SharedPreferences prefs = getSharedPreferences("local_reader", MODE_PRIVATE);
        // Setting 2 is the default, which is engine speed 50.
        ttsSetting = prefs.getInt("tts_setting", 2);
        synthesizer = SpeechSynthesizer.createSynthesizer(this);
        applyTtsSetting(ttsSetting);
        toolbar = new ReaderToolbar(this);
        ttsPanel = new TtsPanel(this, new TtsPlayStateListener(this));
        ttsStateListener = ttsPanel;

        filePath = getIntent().getStringExtra(EXTRA_PATH);
        if (filePath == null && getIntent().getData() != null) {
            filePath = getIntent().getData().getPath();
        }
        // An unreadable file leaves no chapters. The reader shows only the message and adds no
        // layout listener.
        if (!readChapters()) {
            showMessage(getString(R.string.local_reader_no_book));
            return;
        }
        ReadProgressReporter progress = ReadProgressReporter.getInstance(this);
        try {
            // A saved chapter beyond the file's chapters falls back to the last one. A missing or
            // non-numeric value gives 0.
            chapterIndex = Math.min(Integer.parseInt(progress.getChapter(filePath)), chapters.size() - 1);
        } catch (NumberFormatException e) {
            chapterIndex = 0;
        }
        currentPosition = progress.getPosition(filePath);
        openChapter(chapterIndex);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ReaderLayoutListener(this));
    }

    @Override
    protected void onDestroy() {
        // Cleared before the engine goes, so code that checks ttsPlaying no longer speaks on.
        ttsPlaying = false;
        synthesizer.destroy();
        TtsPlaybackNotifier.getInstance(this).onPlaybackEnd();
        if (instance == this) {
            instance = null;
            sActivity = null;
        }
        super.onDestroy();
    }

    /** Reads the file into chapters of {title, html}; false when it cannot be read. */
    private boolean readChapters() {
        if (filePath == null || !new File(filePath).isFile()) {
            return false;
        }
        String text;
        try {
            InputStream in = new FileInputStream(filePath);
            try {
                // The whole file is read at its current length. The loop goes on because one read
                // may return fewer bytes, and it stops early at end of file.
                byte[] data = new byte[(int) new File(filePath).length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                // Always decoded as UTF-8.
                text = new String(data, 0, read, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.error(TAG, "cannot read " + filePath + ": " + e);
            return false;
        }
        String name = new File(filePath).getName();
        String lower = name.toLowerCase(Locale.US);
        // An HTML file is one chapter titled with the file name.
        if (lower.endsWith(".html") || lower.endsWith(".htm")) {
            chapters.add(new String[] { name, text });
            return true;
        }
        Matcher heading = CHAPTER_HEADING.matcher(text);
        int start = 0;
        String title = name;
        // Each heading starts a chapter that includes the heading line. Non-blank text before the
        // first heading becomes a chapter titled with the file name. For example, "序\n第一章 A\n…"
        // gives a chapter named after the file, then one named "第一章 A".
        while (heading.find()) {
            if (!text.substring(start, heading.start()).trim().isEmpty()) {
                chapters.add(new String[] { title, textToHtml(title, text.substring(start, heading.start())) });
            }
            title = heading.group().trim();
            start = heading.start();
        }
        // The last part is always added, so an empty text file still gives one chapter.
        chapters.add(new String[] { title, textToHtml(title, text.substring(start)) });
        return true;
    }

    /** One paragraph a line; a chapter's heading line stays its first paragraph. */
    private static String textToHtml(String title, String text) {
        StringBuilder html = new StringBuilder("<html><head><title>");
        html.append(escape(title)).append("</title></head><body>");
        // Blank lines are dropped; trim also removes a trailing \r.
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                html.append("<p>").append(escape(line.trim())).append("</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        // & goes first so the entities added after it are not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void openChapter(int index) {
        chapterIndex = index;
        // False on the last chapter, so a tap on its last page shows the end message instead.
        autoNextChapter = index < chapters.size() - 1;
        pageController.setDocument(htmlViewer.parseHtmlDocument(chapters.get(index)[1],
                HtmlParseType.PARSE_NORMAL, true, 0, null));
        // Pages are counted only once the page area has a size. In onCreate pageWidth is still 0.
        if (pageWidth > 0) {
            pageController.countPages();
        }
    }

    /** The size of the page area, once laid out. */
    void measureLayout() {
        pageWidth = pageContainer.getWidth();
        pageHeight = pageContainer.getHeight();
    }

    void updateViews() {
        chapterNameView.setText(chapters.isEmpty() ? "" : chapters.get(chapterIndex)[0]);
        if (toolbar != null) {
            toolbar.refresh();
        }
        ttsPanel.refresh();
    }

    /** The page keeps a margin of a part (scale) of its width on each side. */
    void setMarginScale(float scale) {
        // Every side gets half of scale times the width, taken from the width for top and bottom
        // too. For example, width 1080 and scale 0.1 give 54 px per side.
        float margin = pageWidth * scale / 2;
        pannel.setLayoutScale(pageWidth, pageHeight, margin, margin, margin, margin);
        if (!chapters.isEmpty()) {
            pageController.countPages();
        }
    }

    void goToPosition(int position) {
        // Nothing happens before layout or without chapters.
        if (!chapters.isEmpty() && pageWidth > 0) {
            showPage(pageController.seek(position));
        }
    }

    private void showPage(MebPageEntry page) {
        if (page == null) {
            return;
        }
        pageOffsets.clear();
        StringBuilder text = new StringBuilder();
        // pageOffsets gets one chapter offset per character object, in page order, for the
        // highlighter.
        for (Object character : page.getSequenceCharacters()) {
            text.append(((Character) character).getText());
            pageOffsets.add(((Character) character).getOffset());
        }
        pageText = text.toString();
        highlightView.setPage(page, pageOffsets);
        highlightDirty = true;
        pannel.setPageContent(page);
        // The page's start in the chapter data; this is the position saved and restored.
        currentPosition = page.getStartInData();
        messageView.setVisibility(View.GONE);
        updateViews();
        // Saved on every page shown. The page number is 1-based.
        ReadProgressReporter.getInstance(this).saveProgress(filePath, String.valueOf(chapterIndex),
                currentPosition, String.valueOf(pageController.pageIndex() + 1), getPercentText());
    }

    /** The book's progress, e.g. "45.7%": the chapters before this one and the pages in it. */
    private String getPercentText() {
        // For example, chapter index 2 of 5, on page 3 of 10: done = 2.3, so 2.3 * 100 / 5 gives
        // "46.0%".
        float done = chapterIndex + (pageController.pageIndex() + 1f) / pageController.pageCount();
        return String.format(Locale.US, "%.1f%%", done * 100 / chapters.size());
    }

    String getProgressText() {
        if (chapters.isEmpty()) {
            return "";
        }
        return (pageController.pageIndex() + 1) + "/" + pageController.pageCount() + "  " + getPercentText();
    }

    void showMessage(String text) {
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
    }

    private void onPageTapped(float x, int width) {
        // Left third goes back, right third goes forward, and the middle third does nothing.
        if (x < width / 3f) {
            MebPageEntry page = pageController.previous();
            if (page != null) {
                showPage(page);
            } else if (chapterIndex > 0) {
                openChapter(chapterIndex - 1);
                // Integer.MAX_VALUE as the position asks for the end of the previous chapter.
                showPage(pageController.seek(Integer.MAX_VALUE));
            }
        } else if (x > width * 2 / 3f) {
            if (!pageController.isLastPage()) {
                nextPage();
            } else if (autoNextChapter) {
                openNextChapter();
            } else {
                showMessage(getString(R.string.bookreader_reach_end));
            }
        }
    }

    void nextPage() {
        showPage(pageController.next());
    }

    /** Opens the next chapter at its start and, while reading aloud, speaks on there. */
    void openNextChapter() {
        openChapter(chapterIndex + 1);
        showPage(pageController.seek(0));
        if (ttsPlaying) {
            speak(pageText);
        }
    }

    /**
     * The text of the current page (from the last highlight with fromHighlight) or of the next
     * one; "" after the chapter's last page.
     */
    String getPageText(boolean current, boolean fromHighlight) {
        if (current) {
            // Resumes only from a highlight inside the page and past its start. For example, 120
            // on a 400-character page gives the last 280 characters.
            return fromHighlight && lastHighlightStart > 0 && lastHighlightStart < pageText.length()
                    ? pageText.substring(lastHighlightStart) : pageText;
        }
        MebPageEntry next = pageController.peekNext();
        if (next == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (Object character : next.getSequenceCharacters()) {
            text.append(((Character) character).getText());
        }
        return text.toString();
    }

    void startTts() {
        // The online voice needs the network; without it only the dialog shows and nothing is
        // spoken.
        if (onlineVoice && !HttpServiceManager.getInstance().isNetworkAvailable()) {
            host.showNetworkDialog();
            return;
        }
        ttsPlaying = true;
        mobileDataHintPending = true;
        errorRetryCount = 0;
        refreshTtsView();
        ttsPanel.showPreparing();
        speak(pageText);
    }

    /** Speaks the text, which is the shown page's text or its end. */
    void speak(String text) {
        firstProgress = true;
        lastHighlightStart = -1;
        // Where the spoken text begins in pageText, given that text is the page's tail. For
        // example, 280 of 400 characters gives 120.
        textLocator.spokenStart = Math.max(0, pageText.length() - text.length());
        TtsPlaybackNotifier.getInstance(this).onPlaybackStart(chapters.get(chapterIndex)[0]);
        synthesizer.startSpeaking(text, synthListener);
        toolbar.refresh();
    }

    void stopTts() {
        ttsPlaying = false;
        synthesizer.stopSpeaking();
        highlightView.clearHighlight();
        ttsStateListener.onTtsStateChanged(false, false, false);
        TtsPlaybackNotifier.getInstance(this).onPlaybackEnd();
        toolbar.refresh();
    }

    /** Speaks on from the last highlight, as after a voice change or a reconnect. */
    void restartTts() {
        synthesizer.stopSpeaking();
        // speak resets lastHighlightStart, so it is restored afterwards. A second restart before
        // the next highlight then resumes at the same place.
        int resumeAt = lastHighlightStart;
        String text = getPageText(true, true);
        speak(text);
        lastHighlightStart = resumeAt;
    }

    /** Shows the read-aloud panel. */
    void refreshTtsView() {
        if (!ttsViewShown) {
            ttsPanel.show();
            ttsViewShown = true;
        }
    }

    /** Stops the speech so that a new setting applies to what is spoken next. */
    void prepareSettingChange() {
        synthesizer.stopSpeaking();
    }

    /** The speed setting 0-4 is the engine's speed 30-70. */
    void applyTtsSetting(int setting) {
        // For example, setting 0 gives 30 and setting 4 gives 70. Values outside 0-4 are passed on
        // unclamped.
        synthesizer.setParameter("speed", String.valueOf(30 + setting * 10));
    }

    void saveTtsSetting() {
        getSharedPreferences("local_reader", MODE_PRIVATE).edit().putInt("tts_setting", ttsSetting).apply();
    }

    /** Speaks on with the new setting while reading aloud; the panel shows the setting. */
    void updatePlayState() {
        ttsPanel.refresh();
        if (ttsPlaying) {
            restartTts();
        }
    }

    /** The local voice's resource is missing: the read-aloud stops with a note to install it. */
    void handleLocalTtsError() {
        stopTts();
        showMessage(getString(R.string.tts_local_resource_missing));
    }

    /** A voice was installed: the page is laid out again. */
    public void onPluginInstalled(String pluginId) {
        Logger.info(TAG, "plugin installed: " + pluginId);
        // Lays out the page again at the saved position.
        goToPosition(currentPosition);
    }

    /** Switches to the online voice or to the installed local one, speaking on while playing. */
    static void switchVoice(LocalBookReader reader, boolean online) {
        reader.onlineVoice = online;
        reader.synthesizer.setParameter("engine_type", online ? "cloud" : "local");
        if (!online) {
            // the voice chosen in the voice screen (0 male, 1 female) when installed, else the other
            boolean male = AppSettings.getTtsVoice() == 0 ? PluginUtils.isMaleTtsResourceExists()
                    : !PluginUtils.isFemaleTtsResourceExists();
            // The resource path is set only for the local engine.
            reader.synthesizer.setParameter("tts_res_path", male ? TTS_RES_MALE : TTS_RES_FEMALE);
        }
        if (reader.ttsPlaying) {
            reader.restartTts();
        }
    }

    /** Stops the read-aloud and reports the speech engine's error code. */
    static void reportSpeechError(LocalBookReader reader, int code) {
        Logger.error(TAG, "speech error " + code);
        reader.stopTts();
        reader.showMessage(reader.getString(R.string.tts_error_code, code));
    }
}
