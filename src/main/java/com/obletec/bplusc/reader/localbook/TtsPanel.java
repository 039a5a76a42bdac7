/*
 * Looks up the read-aloud panel's views and keeps them in step with the reader. The speed button
 * shows the reader's ttsSetting plus one, and a press reports the current and next setting to the
 * given PlaybackListener. Speech state changes arrive through onTtsStateChanged.
 */
package com.obletec.bplusc.reader.localbook;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.reader.PlaybackListener;

/**
 * The read-aloud panel: the speed button, the state and the mobile-data hint.
 */
class TtsPanel implements TtsStateListener {
    /**
     * Settings cycle through 0 to 4: from setting 4, a press asks for (4 + 1) % 5 = 0, which wraps
     * back to the first.
     */
    static final int SPEED_COUNT = 5;

    private final LocalBookReader reader;
    final View panel;
    final Button speedButton;
    final TextView stateView;
    final TextView hintView;

    TtsPanel(LocalBookReader reader, final PlaybackListener speedListener) {
        this.reader = reader;
        panel = reader.findViewById(R.id.local_reader_tts_panel);
        speedButton = (Button) reader.findViewById(R.id.local_reader_tts_speed);
        stateView = (TextView) reader.findViewById(R.id.local_reader_tts_state);
        hintView = (TextView) reader.findViewById(R.id.local_reader_tts_hint);
        speedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Read at click time rather than captured at construction. The panel never changes
                // ttsSetting itself, so the label only updates on refresh or show.
                int setting = TtsPanel.this.reader.ttsSetting;
                speedListener.onPlaybackUpdate(setting, (setting + 1) % SPEED_COUNT);
            }
        });
        refresh();
    }

    void show() {
        panel.setVisibility(View.VISIBLE);
        refresh();
    }

    void refresh() {
        // The label is 1-based, so setting 0 shows as speed 1.
        speedButton.setText(reader.getString(R.string.tts_speed, reader.ttsSetting + 1));
    }

    void showPreparing() {
        stateView.setText(R.string.tts_state_preparing);
    }

    void showMobileDataHint() {
        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * firstProgress wins over the other flags. If speech is still going, or the read-aloud goes
     * on, the state text stays as it was. The mobile-data hint is hidden only on a full stop.
     */
    public void onTtsStateChanged(boolean speaking, boolean firstProgress, boolean playing) {
        if (firstProgress) {
            stateView.setText(R.string.tts_state_speaking);
        } else if (!speaking && !playing) {
            stateView.setText(R.string.tts_state_stopped);
            hintView.setVisibility(View.GONE);
        }
    }
}
