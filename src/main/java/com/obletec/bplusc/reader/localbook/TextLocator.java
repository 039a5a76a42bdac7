package com.obletec.bplusc.reader.localbook;

/**
 * Finds the spoken part in the page's text. The speech engine counts in the text it was given,
 * which may start inside the page (after a resume).
 */
class TextLocator {
    /** Where the spoken text starts in the page's text. */
    int spokenStart;

    /**
     * @return the start of the spoken sentence in the page's text, or by word the character that
     *         the progress percentage has reached within it
     */
    int locate(String pageText, int percent, int begin, int end, boolean byWord) {
        if (!byWord) {
            // The sentence start counts in the spoken text, so spokenStart shifts it into the
            // page's text.
            return spokenStart + begin;
        }
        // E.g. page text 500 long, spokenStart 100, percent 50: reached 200, clamped to [begin,
        // end - 1], then 300 in the page.
        int reached = (pageText.length() - spokenStart) * percent / 100;
        return spokenStart + Math.max(begin, Math.min(reached, end - 1));
    }
}
