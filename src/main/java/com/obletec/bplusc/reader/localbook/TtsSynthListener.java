/*
 * Receives speech synthesizer callbacks for the local book reader and turns them into reader
 * actions. Start, pause and progress callbacks draw or clear the text highlight and show the TTS
 * view. Completion either keeps reading on the next page or chapter, or routes the error.
 * Online-voice errors with one of a fixed set of codes fall back to the local voice when its
 * resource is installed; other online errors open a server or network dialog, and local-voice
 * errors get their own handling. All state is read from and written to the shared reader instance.
 */
package com.obletec.bplusc.reader.localbook;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.httpservice.network.HttpServiceManager;
import com.obletec.bplusc.httpservice.network.NetworkType;
import com.obletec.bplusc.plugin.PluginUtils;
import com.obletec.bplusc.reader.TtsPlaybackNotifier;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.HintDialog;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

class TtsSynthListener implements SynthesizerListener {
    final LocalBookReader reader;

    /* package */
    TtsSynthListener(LocalBookReader reader) {
        this.reader = reader;
    }

    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    public void onCompleted(SpeechError error) {
        this.reader.highlightView.clearHighlight();
        // The state listener and the end notifier both run before the stopped check, so they still
        // fire after the user stops reading.
        if (this.reader.ttsStateListener != null) {
            this.reader.ttsStateListener.onTtsStateChanged(false, false, this.reader.ttsPlaying);
        }
        TtsPlaybackNotifier.getInstance(this.reader).onPlaybackEnd();
        // A false ttsPlaying means reading was stopped, so nothing is advanced, retried or
        // reported.
        if (!this.reader.ttsPlaying) {
            Logger.debug("TTSPlayer", "BookReader.mSynListener.onEnd(), stoped");
            return;
        }

        if (error == null) {
            Logger.debug("TTSPlayer", "BookReader.mSynListener.onEnd(), nextPage");
            // A clean finish resets the error retry counter.
            this.reader.errorRetryCount = 0;
            // With no page controller, or when not on the last page, the text comes from
            // getPageText first, then the page turns, then that text is spoken.
            if ((this.reader.pageController == null) || (!this.reader.pageController.isLastPage())) {
                String nextPageText = this.reader.getPageText(false,
                        false);
                this.reader.nextPage();
                this.reader.speak(nextPageText);
                return;
            }
            // On the last page, autoNextChapter decides between opening the next chapter and
            // showing the end-of-book message.
            if (this.reader.autoNextChapter) {
                this.reader.openNextChapter();
                return;
            }

            this.reader.showMessage(
                    this.reader.getString(R.string.bookreader_reach_end));
            return;
        }

        if (this.reader.onlineVoice) {
            Logger.debug(
                    "TTSPlayer",
                    new StringBuilder()
                            .append("BookReader.mSynListener.onEnd(), onlineVoice, error=")
                            .append(error.getErrorCode()).append(", ")
                            .append(error.getErrorDescription()).toString());
            // Each listed code takes one path: switch to local voice if its resource is installed,
            // otherwise show the network hint and stop TTS.
            switch (error.getErrorCode()) {
                case 10204:
                case 10202:
                case 20001:
                case 10114:
                case 10205:
                case 10108:
                case 20002:
                    if (PluginUtils.isTtsResourceInstalled() == true) {
                        Toast.makeText(this.reader, R.string.tts_turn_to_local_text, Toast.LENGTH_SHORT).show();
                        LocalBookReader.switchVoice(this.reader, false);
                        return;
                    } else {
                        Toast.makeText(this.reader, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
                        this.reader.stopTts();
                        return;
                    }

                // Any other online error opens a HintDialog. When the network is up it shows a
                // server error and reports the code; otherwise it shows a network error. A missing
                // resource only prints a stack trace.
                default:
                    try {
                        this.reader.hintDialog = new HintDialog(LocalBookReader.sActivity,
                                false, false);
                        if (HttpServiceManager.getInstance().isNetworkAvailable() == true) {
                            this.reader.hintDialog.showServerError();
                            LocalBookReader.reportSpeechError(this.reader, error.getErrorCode());
                        } else {
                            this.reader.hintDialog.showNetworkError();
                        }
                    } catch (Resources.NotFoundException ex) {
                        ex.printStackTrace();
                    }

            }
        } else {
            Logger.debug(
                    "TTSPlayer",
                    new StringBuilder()
                            .append("BookReader.mSynListener.onEnd(), localVoice, error=")
                            .append(error.getErrorCode()).append(", ")
                            .append(error.getErrorDescription()).toString());
            // Code 11202 goes to handleLocalTtsError; every other local error code is only
            // reported.
            if ((error != null) && (error.getErrorCode() == 11202)) {
                this.reader.handleLocalTtsError();
                return;
            }

            LocalBookReader.reportSpeechError(this.reader, error.getErrorCode());
        }
    }

    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }

    public void onSpeakBegin() {
        this.reader.highlightView.clearHighlight();
        if (!this.reader.ttsViewShown) {
            this.reader.refreshTtsView();
        }
        // The mobile-data hint needs a TTS panel, a network type other than WiFi, online voice and
        // the pending flag. It clears the flag, so it shows once until the flag is set again.
        if ((this.reader.ttsPanel != null) && (HttpServiceManager.getInstance().getNetworkType() != NetworkType.WIFI)) {
            if ((this.reader.onlineVoice) && (this.reader.mobileDataHintPending)) {
                this.reader.mobileDataHintPending = false;
                this.reader.ttsPanel.showMobileDataHint();
            }
        }
    }

    public void onSpeakPaused() {
        this.reader.highlightView.clearHighlight();
    }

    /**
     * Each progress callback refreshes the TTS view, notifies the state listener only on the first
     * progress, then maps the synthesizer's positions to offsets in the page text.
     */
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        int highlightStart;
        int highlightEnd;
        this.reader.refreshTtsView();
        try {
            if ((this.reader.ttsStateListener != null) && (this.reader.firstProgress)) {
                this.reader.ttsStateListener.onTtsStateChanged(true, this.reader.firstProgress, this.reader.ttsPlaying);
                this.reader.firstProgress = false;
            }
            if (this.reader.textLocator != null) {
                highlightStart = this.reader.textLocator.locate(this.reader.pageText, percent,
                        beginPos, endPos, BookReader.highlightByWord);
                // In sentence mode the highlight keeps the reported length from the located start.
                // For example, a located start of 40 with beginPos 10 and endPos 25 highlights 40
                // to 55.
                if (!BookReader.highlightByWord) {
                    highlightEnd = highlightStart + (endPos - beginPos);
                    // The view is redrawn only when the start moved or highlightDirty forces it;
                    // the flag is cleared after that one forced redraw.
                    if ((this.reader.lastHighlightStart != highlightStart) || (this.reader.highlightDirty)) {
                        this.reader.lastHighlightStart = highlightStart;
                        this.reader.highlightView.highlight(highlightStart, highlightStart, highlightEnd, BookReader.highlightByWord);
                        if (this.reader.highlightDirty) {
                            this.reader.highlightDirty = false;
                        }
                    }
                } else {
                    // Word mode passes the raw begin and end positions along with the located
                    // start.
                    this.reader.highlightView.highlight(highlightStart, beginPos, endPos, BookReader.highlightByWord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSpeakResumed() {
    }
}
