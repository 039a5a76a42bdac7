/*
 * Reads device facts: the telephony device ID, which BIMonitor stores as the terminal ID, and the
 * external storage root, which LogManager uses for its log path. The methods log through LogUtil.
 * Missing values become empty text from getImei and null from getExternalStoragePath.
 */
package com.obletec.bi.util;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo
{
    public static final String externalStorageDir;
    
    private static String[][] defaults;
    
    static List entries;
    
    static
    {
        DeviceInfo.defaults = new String[][] { { "0", "0" }, { "0", "0" } };
        DeviceInfo.entries = new ArrayList();
        
        // Computed once at class load as the storage root followed by a slash.
        externalStorageDir = Environment.getExternalStorageDirectory() + "/";
    }
    
    public static String getImei(Context context)
    {
        String imei;
        
        if (context == null)
        {
            imei = "";
        }
        else
        {
            TelephonyManager tm =
                    (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            
            // getDeviceId needs the phone-state permission; a null result is turned into empty
            // text below.
            imei = tm.getDeviceId();
            
            LogUtil.debug("TrackLog", "imei is " + imei);
            
            if (imei == null)
            {
                imei = "";
            }
        }
        
        return imei;
    }
    
    public static String getExternalStoragePath()
    {
        String path = null;
        
        if (isExternalStorageMounted())
        {
            LogUtil.debug("TrackLog", "isExternalStorageMounted true");
            
            path = Environment.getExternalStorageDirectory().getPath();
        }
        
        // Null when storage is not mounted, so callers must handle a null path.
        return path;
    }
    
    public static boolean isExternalStorageMounted()
    {
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        
        if (!mounted)
        {
            LogUtil.debug("TrackLog", "isExternalStorageMounted is false");
        }
        
        return mounted;
    }
}
