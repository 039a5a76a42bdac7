package com.obletec.bplusc.reader.localbook;

/**
 * Told when speech starts (speaking, with firstProgress on the first progress of a read-aloud)
 * or an utterance ends; playing says whether the read-aloud goes on.
 */
interface TtsStateListener {
    /**
     * Both speaking and playing false means the read-aloud has ended.
     */
    void onTtsStateChanged(boolean speaking, boolean firstProgress, boolean playing);
}
