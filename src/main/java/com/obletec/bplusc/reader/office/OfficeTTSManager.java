/*
 * Title-less trampoline activity that reads three flags from its launching intent, starts the
 * matching screen and finishes at once. With no LocalMainActivity instance it opens
 * LocalMainActivity. With an instance, a from-notice launch only calls that instance's onResume
 * and starts nothing; otherwise TTSManagement opens. The three flags are copied onto whichever
 * activity is started.
 */
package com.obletec.bplusc.reader.office;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.plugin.TTSManagement;

public class OfficeTTSManager extends CMActivity {
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        startReaderFromIntent(intent);
        // finish() runs straight after dispatch, so this activity does not stay in the back stack.
        finish();
    }

    private void startReaderFromIntent(Intent intent) {
        boolean isHome = false;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // from_office_notice comes from the extras bundle and stays false when there are no
            // extras.
            isHome = extras.getBoolean("from_office_notice");
        }
        boolean isOnOffice = intent.getBooleanExtra("above_office", false);
        boolean startTts = intent.getBooleanExtra("tag_start_tts", false);

        Intent gotoActivityIntent = null;
        if (LocalMainActivity.getInstance() == null) {
            gotoActivityIntent = new Intent(this, LocalMainActivity.class);
        } else {
            if (isHome == true) {
                LocalMainActivity.getInstance().onResume();
                return;
            }
            gotoActivityIntent = new Intent(this, TTSManagement.class);
        }

        gotoActivityIntent.putExtra("tag_start_tts", startTts);
        gotoActivityIntent.putExtra("from_office_notice", isHome);
        gotoActivityIntent.putExtra("above_office", isOnOffice);
        startActivity(gotoActivityIntent);
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
