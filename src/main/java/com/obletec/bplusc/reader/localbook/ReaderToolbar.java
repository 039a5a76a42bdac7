/*
 * Looks up the bottom bar's views in the reader's layout and makes the read-aloud button a toggle.
 * A press stops speech while the reader's ttsPlaying flag is set, and starts it otherwise.
 */
package com.obletec.bplusc.reader.localbook;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chengshizhiguang.client.R;

/**
 * The reader's bottom bar: the page of the chapter and the read-aloud button.
 */
class ReaderToolbar {
    private final LocalBookReader reader;
    final TextView progressView;
    final Button ttsButton;

    /**
     * The reader's content view must already be set; otherwise findViewById returns null and
     * setting the click listener throws.
     */
    ReaderToolbar(LocalBookReader localBookReader) {
        this.reader = localBookReader;
        progressView = (TextView) reader.findViewById(R.id.local_reader_progress);
        ttsButton = (Button) reader.findViewById(R.id.local_reader_tts_button);
        ttsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (reader.ttsPlaying) {
                    reader.stopTts();
                } else {
                    reader.startTts();
                }
            }
        });
    }

    /**
     * The click listener does not call this itself, so both labels show ttsPlaying and
     * getProgressText as they are when refresh runs.
     */
    void refresh() {
        progressView.setText(reader.getProgressText());
        ttsButton.setText(reader.ttsPlaying ? R.string.tts_stop : R.string.tts_read_aloud);
    }
}
