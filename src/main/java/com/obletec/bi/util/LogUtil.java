/*
 * Gate for Android logging: debug and error write only when logging is enabled and both tag and
 * message are non-null. They return Log's result, or 0 otherwise. BIMonitor.enableDebug turns
 * logging on.
 */
package com.obletec.bi.util;

import android.util.Log;

public class LogUtil
{
    private static boolean enabled = false;
    
    public static boolean isEnabled()
    {
        return enabled;
    }
    
    public static int debug(String tag, String message)
    {
        return ((enabled) && (tag != null) && (message != null)) ? Log.d(tag, message)
                : 0;
    }
    
    public static int error(String tag, String message)
    {
        return ((enabled) && (tag != null) && (message != null)) ? Log.e(tag, message)
                : 0;
    }
    
    public static void setEnabled(boolean enable)
    {
        LogUtil.enabled = enable;
    }
}
