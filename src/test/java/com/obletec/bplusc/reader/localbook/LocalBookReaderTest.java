/*
 * Robolectric tests that start LocalBookReader by Intent on a two-chapter UTF-8 text book, written
 * to a temporary folder before each test, and check layout, restored position, reading aloud with
 * highlights and page turns, voice and network errors, the retry dialog, the mobile-data hint and
 * speed changes. The helpers open the activity, advance the main looper by time or one task at a
 * time, set the active network and read TextViews. Tests share the static
 * BookReader.highlightByWord flag and the controller field, and the @After method resets and tears
 * down both.
 */
package com.obletec.bplusc.reader.localbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.chengshizhiguang.client.R;
import com.iflytek.cloud.SpeechError;
import com.neusoft.html.view.annotion.BackgroundColorAnnotation;
import com.neusoft.html.view.region.Rectangle;
import com.obletec.bplusc.bookshelf.ReadProgressReporter;
import com.obletec.bplusc.plugin.PluginUtils;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The local reader started by Intent on a text book of two chapters made here, reading aloud
 * through the speech stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalBookReaderTest {
    /**
     * Gives each test a fresh folder, removed after the test, so each test gets its own book file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    File book;
    /**
     * Set by open(), so it is null in any test that never opens the reader; finish() checks for
     * that.
     */
    ActivityController<LocalBookReader> controller;

    @Before
    public void writeBook() throws Exception {
        // Each chapter is a heading line followed by 12 paragraph lines, and every paragraph holds
        // two sentences ending in "。".
        StringBuilder text = new StringBuilder();
        for (int c = 1; c <= 2; c++) {
            text.append(c == 1 ? "第一章 出发\n" : "第二章 归来\n");
            for (int p = 0; p < 12; p++) {
                text.append("这是第").append(c).append("章第").append(p).append("段。天气很好，我们一起走路去看山和水。\n");
            }
        }
        // Written as UTF-8 bytes, because the assertions compare the reader's Chinese text
        // character by character.
        book = folder.newFile("book.txt");
        FileOutputStream out = new FileOutputStream(book);
        out.write(text.toString().getBytes("UTF-8"));
        out.close();
    }

    @After
    public void finish() {
        // The flag is static and outlives the activity, so without this reset the by-word test
        // would leak word highlighting into later tests.
        BookReader.highlightByWord = false;
        if (controller != null) {
            // Runs the rest of the lifecycle in order so the activity's speech and callbacks stop
            // before the next test.
            controller.pause().stop().destroy();
        }
    }

    LocalBookReader open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalBookReader.class)
                .putExtra(LocalBookReader.EXTRA_PATH, book.getPath());
        // setup() runs create, start and resume, and visible() attaches the window so the views
        // can be laid out and measured.
        controller = Robolectric.buildActivity(LocalBookReader.class, intent).setup().visible();
        // Runs every task already posted, including work queued during setup, so the reader is
        // settled before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static void run(long millis) {
        // Moves the paused main looper's clock forward and runs each task that falls due within
        // the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper's tasks one by one, as their time comes, until the condition holds. */
    static void until(Callable<Boolean> condition) throws Exception {
        // The 20000-task cap makes a condition that never holds fail the assertion below instead
        // of looping forever.
        for (int i = 0; i < 20000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(condition.call());
    }

    static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline; otherwise the arguments are the detailed state, the
        // type, subtype 0, available, and the state.
        shadowOf(cm).setActiveNetworkInfo(!connected ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static String text(LocalBookReader reader, int id) {
        return ((android.widget.TextView) reader.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheBookAndRestoresTheSavedPositionAfterTheFirstLayout() {
        LocalBookReader reader = open();
        assertEquals("第一章 出发", text(reader, R.id.local_reader_chapter_name));
        assertEquals(0, reader.currentPosition);
        assertTrue(reader.pageText.startsWith("第一章 出发这是第1章第0段。"));
        assertTrue(text(reader, R.id.local_reader_progress).startsWith("1/"));
        // The next page's start offset in the book data, kept for the restore check after
        // reopening.
        int secondPage = reader.pageController.peekNext().getStartInData();
        // Closes the first activity so the second open() starts a fresh one; open() replaces the
        // controller, so finish() tears down only the second.
        controller.pause().stop().destroy();

        // The offset is three characters past the page start, and the assertions below expect the
        // reader to come back exactly at that page's start.
        ReadProgressReporter.getInstance(reader).saveProgress(book.getPath(), "1", secondPage + 3, "2", "60.0%");
        reader = open();
        assertEquals("第二章 归来", text(reader, R.id.local_reader_chapter_name));
        assertEquals(secondPage, reader.currentPosition);
        assertTrue(text(reader, R.id.local_reader_progress).startsWith("2/"));
    }

    @Test
    public void readsAloudHighlightingSentencesAndGoesOnPageByPageToTheEndOfTheBook() throws Exception {
        final LocalBookReader reader = open();
        reader.toolbar.ttsButton.performClick();
        assertTrue(reader.ttsPlaying);
        assertEquals(View.VISIBLE, reader.ttsPanel.panel.getVisibility());
        // Fifty milliseconds lets speech start and the first highlight be drawn.
        run(50);
        // the first sentence, "第一章 出发这是第1章第0段。", is marked on the page
        assertEquals(0, reader.highlightView.getHighlight()[0]);
        // The first sentence is 15 characters: 第一章 (3), the space (1), 出发 (2) and 这是第1章第0段。 (9).
        assertEquals(15, reader.highlightView.getHighlight()[1]);
        assertEquals(reader.getString(R.string.tts_state_speaking), reader.ttsPanel.stateView.getText().toString());
        run(1600);
        // By 1600 ms the highlight has moved on to the second sentence, 天气很好，我们一起走路去看山和水。, which
        // spans 15 to 32.
        assertEquals(15, reader.highlightView.getHighlight()[0]);
        // the second sentence starts at a line's end: its marks stay on their lines
        for (Rectangle mark : new Span(15, 32).marks(reader.pageController.current().pickUpUnitNodes())) {
            assertTrue(mark.left < mark.right);
        }

        // Read before the page turns, so the next page can be checked to start exactly where this
        // one ended.
        int firstPageEnd = reader.pageController.current().getEndInData();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return reader.currentPosition != 0;
            }
        });
        assertEquals(firstPageEnd, reader.currentPosition);
        assertTrue(reader.synthesizer.isSpeaking());

        until(new Callable<Boolean>() {
            public Boolean call() {
                return !text(reader, R.id.local_reader_chapter_name).startsWith("第一章");
            }
        });
        assertEquals("第二章 归来", text(reader, R.id.local_reader_chapter_name));
        // The position counts from the start of the current chapter, so it is 0 again once chapter
        // two begins.
        assertEquals(0, reader.currentPosition);
        assertTrue(reader.synthesizer.isSpeaking());

        // The message view appears only after the last sentence of the book has been spoken, and
        // speech has stopped by then.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return reader.findViewById(R.id.local_reader_message).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(reader.getString(R.string.bookreader_reach_end), text(reader, R.id.local_reader_message));
        assertFalse(reader.synthesizer.isSpeaking());
    }

    /**
     * Draws the highlight's rectangles the same way the reader does, using the TtsHighlighter
     * colour, so the test can inspect each mark.
     */
    static class Span extends BackgroundColorAnnotation {
        Span(int from, int to) {
            super(from, to, TtsHighlighter.COLOR);
        }

        Rectangle[] marks(List nodes) {
            // Fills the inherited mRects from the page's unit nodes, giving one rectangle per
            // marked piece.
            createGraphicObjects(nodes);
            return mRects;
        }
    }

    @Test
    public void byWordTheCharacterReachedIsMarked() {
        // Set before open() so the reader sees it from the start; finish() clears it.
        BookReader.highlightByWord = true;
        LocalBookReader reader = open();
        reader.toolbar.ttsButton.performClick();
        run(50);
        // the first sentence is 15 of the page's characters, just begun
        int[] span = reader.highlightView.getHighlight();
        // In by-word mode the span covers one character, and that character lies inside the first
        // 15-character sentence.
        assertEquals(span[0] + 1, span[1]);
        assertTrue(span[0] < 15);
    }

    @Test
    public void anOnlineVoiceErrorWithoutTheLocalVoiceStopsWithTheNetworkHintOnly() throws Exception {
        final LocalBookReader reader = open();
        reader.toolbar.ttsButton.performClick();
        // The network drops after reading has started, so the failure comes from the online voice
        // while it is speaking.
        network(ConnectivityManager.TYPE_MOBILE, false);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return !reader.ttsPlaying;
            }
        });

        assertEquals(reader.getString(R.string.network_error_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(reader.ttsPlaying);
        // For this error there is only the toast: no hint dialog and no message view.
        assertNull(reader.hintDialog);
        assertEquals(View.GONE, reader.findViewById(R.id.local_reader_message).getVisibility());
    }

    @Test
    public void anotherOnlineErrorShowsTheServerHintAndIsReported() {
        LocalBookReader reader = open();
        reader.toolbar.ttsButton.performClick();
        // Feeds the error code straight to the completion callback, as the engine would report it.
        reader.synthListener.onCompleted(new SpeechError(10300, "server busy"));

        assertTrue(reader.hintDialog.isShowing());
        assertFalse(reader.ttsPlaying);
        // The message carries the error code formatted into the tts_error_code string.
        assertEquals(reader.getString(R.string.tts_error_code, 10300), text(reader, R.id.local_reader_message));
    }

    @Test
    public void localVoiceErrorsAskForTheVoiceOrAreReported() {
        LocalBookReader reader = open();
        // Switches to the local voice, with no voice file installed.
        LocalBookReader.switchVoice(reader, false);
        reader.toolbar.ttsButton.performClick();
        run(10);
        // no voice resource is installed here
        assertFalse(reader.ttsPlaying);
        assertEquals(reader.getString(R.string.tts_local_resource_missing), text(reader, R.id.local_reader_message));

        // Marks reading as playing again so the next error has something to stop.
        reader.ttsPlaying = true;
        reader.synthListener.onCompleted(new SpeechError(10300, "engine"));
        assertFalse(reader.ttsPlaying);
        assertEquals(reader.getString(R.string.tts_error_code, 10300), text(reader, R.id.local_reader_message));
    }

    @Test
    public void theLocalVoiceInstalledByTheVoiceScreenReads() throws Exception {
        // An empty file with the voice's name, placed in the plugin folder, is enough for the
        // reader to treat the voice as installed.
        File voice = new File(PluginUtils.createPluginInfo(RuntimeEnvironment.getApplication(), "0402").path, "Resource_xiaoyan.irf");
        voice.getParentFile().mkdirs();
        new FileOutputStream(voice).close();
        // Voice setting 1 is chosen so the reader uses the file above.
        AppSettings.setTtsVoice(1);
        try {
            LocalBookReader reader = open();
            LocalBookReader.switchVoice(reader, false);
            reader.toolbar.ttsButton.performClick();
            run(10);
            assertTrue(reader.ttsPlaying);
            assertEquals(View.GONE, reader.findViewById(R.id.local_reader_message).getVisibility());
        } finally {
            // Removes the plugin folder even if an assertion failed, so later tests see no
            // installed voice.
            PluginUtils.deletePlugin(voice.getParent());
        }
    }

    @Test
    public void offlineTheRetryButtonRestartsReadingOnlyOnceConnected() {
        // Offline before opening, so the first click brings up the network dialog instead of
        // starting speech.
        network(ConnectivityManager.TYPE_MOBILE, false);
        LocalBookReader reader = open();
        reader.toolbar.ttsButton.performClick();
        assertFalse(reader.ttsPlaying);
        assertTrue(reader.networkDialog.isShowing());
        // The retry button is the first Button found in the latest dialog's view tree.
        android.widget.Button button = findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView());

        button.performClick();
        // A retry while still offline keeps the dialog open and does not start reading.
        assertTrue(reader.networkDialog.isShowing());
        assertFalse(reader.ttsPlaying);

        network(ConnectivityManager.TYPE_MOBILE, true);
        button.performClick();
        // Once connected, a retry closes the dialog and starts speaking.
        assertFalse(reader.networkDialog.isShowing());
        assertTrue(reader.ttsPlaying);
        assertTrue(reader.synthesizer.isSpeaking());
    }

    /**
     * Depth-first search in child order that returns the first Button it meets, or null if the
     * tree holds none.
     */
    static android.widget.Button findButton(View view) {
        if (view instanceof android.widget.Button) {
            return (android.widget.Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.Button found = findButton(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMobileDataHintShowsOnMobileDataButNotOnWifi() {
        network(ConnectivityManager.TYPE_WIFI, true);
        LocalBookReader reader = open();
        reader.toolbar.ttsButton.performClick();
        run(10);
        assertEquals(View.GONE, reader.ttsPanel.hintView.getVisibility());
        // Stops reading so the next click starts over and checks the hint again for the new
        // network type.
        reader.stopTts();

        network(ConnectivityManager.TYPE_MOBILE, true);
        reader.toolbar.ttsButton.performClick();
        run(10);
        assertEquals(View.VISIBLE, reader.ttsPanel.hintView.getVisibility());
    }

    @Test
    public void aSpeedChangeIsStoredAppliedSavedAndSpokenOnWith() {
        LocalBookReader reader = open();
        reader.toolbar.ttsButton.performClick();
        // Two seconds takes speech past the first sentence, so the restart point below is above 0.
        run(2000);
        reader.ttsPanel.speedButton.performClick();

        assertEquals(3, reader.ttsSetting);
        assertEquals("60", reader.synthesizer.getParameter("speed"));
        // The new setting is saved under tts_setting in the local_reader preferences.
        assertEquals(3, reader.getSharedPreferences("local_reader", 0).getInt("tts_setting", 0));
        // Setting 3 is shown to the user as speed 4 on the button.
        assertEquals(reader.getString(R.string.tts_speed, 4), reader.ttsPanel.speedButton.getText().toString());
        assertTrue(reader.synthesizer.isSpeaking());
        // it speaks on from the sentence it had reached
        assertTrue(reader.textLocator.spokenStart > 0);
    }
}
