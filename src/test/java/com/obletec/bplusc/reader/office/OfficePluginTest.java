/*
 * Tests the office plugin's entry points: broadcasts sent only to this app's package are delivered
 * by idling the main looper and saved to SharedPreferences, and OfficeTTSManager acts as a
 * trampoline. Without LocalMainActivity running, it starts that screen with tag_start_tts and
 * finishes, and the main screen then starts TTSManagement. With the main screen running, it starts
 * TTSManagement directly, unless the launch came from the notice, in which case it starts nothing.
 */
package com.obletec.bplusc.reader.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.plugin.TTSManagement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The office plugin's broadcasts reach the declared receivers; its launches go through the
 * trampoline.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficePluginTest {

    @Test
    public void brightnessExtrasThatWereSentAreSaved() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's own registered receivers.
        app.sendBroadcast(new Intent("office_bright_broadcast_receiver").setPackage(app.getPackageName())
                .putExtra("BRIGHTNESS", 90).putExtra("ISAUTOBRIGHT", true));
        // The broadcast is delivered on the main looper, so it must be idled before the
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = app.getSharedPreferences("app_settings", 0);
        assertEquals(90, prefs.getInt("brightness", 0));
        assertTrue(prefs.getBoolean("system_brightness_mode", false));
        // not sent, so left as it was
        assertTrue(prefs.getBoolean("first_in_reader", true));
    }

    @Test
    public void readProgressIsSavedAsPageAndPercentageUnlessThereAreNoPages() {
        Application app = RuntimeEnvironment.getApplication();
        // The action is the receiver name joined directly to the app's package name.
        String action = "office_broadcast_receivercom.chengshizhiguang.client";
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra("OFFICEPAGECOUNT", 3).putExtra("PAGENUM", 1).putExtra("FILEPATH", "/docs/a.doc"));
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra("OFFICEPAGECOUNT", 0).putExtra("PAGENUM", 2).putExtra("FILEPATH", "/docs/b.doc"));
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = app.getSharedPreferences("read_progress", 0);
        // Progress keys are the file path followed by "|page" or "|percent".
        assertEquals("1", prefs.getString("/docs/a.doc|page", null));
        assertEquals("33.3%", prefs.getString("/docs/a.doc|percent", null));
        assertNull(prefs.getString("/docs/b.doc|page", null));
    }

    static Intent launch(boolean fromNotice) {
        return new Intent(RuntimeEnvironment.getApplication(), OfficeTTSManager.class)
                .putExtra("from_office_notice", fromNotice).putExtra("above_office", true)
                .putExtra("tag_start_tts", true);
    }

    @Test
    public void withoutTheMainScreenItOpensTheMainScreenWhichOpensTheVoiceScreen() {
        // setup() runs the trampoline's whole start, during which it launches the next screen and
        // finishes.
        OfficeTTSManager trampoline = Robolectric.buildActivity(OfficeTTSManager.class, launch(false)).setup().get();
        Intent started = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(LocalMainActivity.class.getName(), started.getComponent().getClassName());
        // The default of false means this passes only if the extra was really forwarded as true.
        assertTrue(started.getBooleanExtra("tag_start_tts", false));
        assertTrue(trampoline.isFinishing());

        // The forwarded Intent starts the main screen, which must pass above_office on to the
        // voice screen.
        LocalMainActivity main = Robolectric.buildActivity(LocalMainActivity.class, started).setup().get();
        Intent voice = shadowOf(main).getNextStartedActivity();
        assertEquals(TTSManagement.class.getName(), voice.getComponent().getClassName());
        assertTrue(voice.getBooleanExtra("above_office", false));
    }

    @Test
    public void withTheMainScreenItOpensTheVoiceScreenUnlessSentByTheNotice() {
        // Keeps LocalMainActivity alive so the trampoline sees the main screen as present; it is
        // destroyed at the end.
        ActivityController<LocalMainActivity> main = Robolectric.buildActivity(LocalMainActivity.class).setup();
        OfficeTTSManager trampoline = Robolectric.buildActivity(OfficeTTSManager.class, launch(false)).setup().get();
        Intent started = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(TTSManagement.class.getName(), started.getComponent().getClassName());
        // The default of true means this passes only if from_office_notice was forwarded as false.
        assertFalse(started.getBooleanExtra("from_office_notice", true));

        trampoline = Robolectric.buildActivity(OfficeTTSManager.class, launch(true)).setup().get();
        // A launch from the notice starts nothing while the main screen exists, and the trampoline
        // just finishes.
        assertNull(shadowOf(trampoline).getNextStartedActivity());
        assertTrue(trampoline.isFinishing());
        main.destroy();
    }
}
