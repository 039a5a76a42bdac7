/*
 * Provides a singleton logger that hands error, info and debug entries to one private write step
 * tagged with a LogLevel. These methods check only the instance enabled flag, not the static
 * debugEnabled, and drop calls with a null context. The user tag set here stays on the instance
 * until cleared, and the phone number is read once when the instance is built.
 */
package com.obletec.bplusc.util;

import android.content.Context;

import com.obletec.bplusc.httpservice.network.NetworkInfoHolder;

public class CMTrackLog extends CMTrackBase {
    private static volatile CMTrackLog instance = null;
    private final String tag = "CMTrackLog";
    private String userTag;
    private String phoneNum;

    private CMTrackLog() {
        // The phone number is looked up only here, so it is fixed for the life of the singleton.
        phoneNum = NetworkInfoHolder.getInstance().getPhoneNumber(context);
        Logger.debug(tag, "phoneNum:" + phoneNum);
    }

    public static CMTrackLog getInstance() {
        if (instance == null)
        {
            synchronized (CMTrackLog.class) {
                // The second null test inside the lock keeps two racing first calls from building
                // two instances.
                if (instance == null) {
                    instance = new CMTrackLog();
                }
            }
        }

        return instance;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public void clearUserTag() {
        userTag = null;
    }

    public void logError(Context context, LogEntry entry, LogContext logContext, Throwable throwable) {
        if (enabled) {
            if (context == null) {
                return;
            }
            // Errors pass a null message and the throwable; logInfo and logDebug pass their
            // message and a null throwable.
            write(context, LogLevel.CM_ERROR, entry, logContext, null, throwable);
        }
    }

    public void logInfo(Context context, LogEntry entry, LogContext logContext, String message) {
        if (enabled) {
            if (context == null) {
                return;
            }
            write(context, LogLevel.CM_INFO, entry, logContext, message, null);
        }
    }

    public void logDebug(Context context, LogEntry entry, LogContext logContext, String message) {
        if (enabled) {
            if (context == null) {
                return;
            }
            write(context, LogLevel.CM_DEBUG, entry, logContext, message, null);
        }
    }

    private void write(Context context, LogLevel logLevel, LogEntry entry,
            LogContext logContext, String message, Throwable throwable) {
    }
}
