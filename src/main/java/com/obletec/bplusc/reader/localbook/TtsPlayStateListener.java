/*
 * Playback listener that, on each setting change, stores the new value in the reader, applies and
 * saves it, reads the synthesizer's play-state parameter, and refreshes the reader's play state.
 */
package com.obletec.bplusc.reader.localbook;

import com.obletec.bplusc.reader.PlaybackListener;

class TtsPlayStateListener implements PlaybackListener {
    final LocalBookReader reader;

    /* package */
    TtsPlayStateListener(LocalBookReader reader) {
        this.reader = reader;
    }

    public void onPlaybackUpdate(int previous, int current) {
        this.reader.prepareSettingChange();
        // The assignment stores current in ttsSetting and passes that same value to
        // applyTtsSetting.
        this.reader.applyTtsSetting(this.reader.ttsSetting = current);
        this.reader.saveTtsSetting();
        String playState = this.reader.synthesizer.getParameter("tts_play_state");
        if (!this.reader.ttsPlaying && !playState.equals("2") && playState.equals("0")) {
        }
        this.reader.updatePlayState();
    }
}
