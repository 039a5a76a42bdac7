/*
 * Keeps one LogManager built from the application context and computes its log directory under
 * external storage, named by the HashUtil hash of the package name.
 */
package com.obletec.bi.util;

import android.content.Context;

import java.io.File;

public class LogManager
{
    private static final Object lock = new Object();
    
    private static LogManager instance;
    
    private int maxLogSize = 1048576;
    private int maxFileSize = 5 * 1024 * 1024;
    
    private Context context;
    
    private File currentFile = null;
    private File logFile = null;
    
    private String logDir;
    
    private LogManager(Context context)
    {
        LogManager.instance = this;
        
        this.context = context.getApplicationContext();
        // Produces <storage>/<16 hex chars>/log/.
        this.logDir = String.format("%s/%s/log/",
                DeviceInfo.getExternalStoragePath(),
                HashUtil.hash(this.context.getPackageName()));
    }
    
    public static void init(Context context)
    {
        // Each call replaces the instance; BIMonitor.init calls it only once.
        instance = new LogManager(context);
    }
}
