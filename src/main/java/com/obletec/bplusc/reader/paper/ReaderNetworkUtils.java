/*
 * Static helpers for the paper reader. They build play and page URLs from fixed bases plus a
 * caller suffix, check connectivity, and read display metrics. The URL builders switch to a test
 * base whenever the build's server environment is not FORMAL.
 */
package com.obletec.bplusc.reader.paper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.ServerEnvironment;

public class ReaderNetworkUtils {

    /**
     * 构造播放url
     */
    public static String buildPlayUrl(String strurl) {
        final String strPlayUrl = "http://wap.reader.example/bbc/p/fb_pl.jsp?vt=3";
        String result = strPlayUrl;
        String testurl = null;

        // In non-formal environments the production base is replaced by the test base.
        if (ServerEnvironment.FORMAL != ApkInstaller.serverEnvironment) {
            testurl = "http://203.0.113.10:8086/bbc/p/test_ply.jsp?vt=3";
            result = testurl;
        }

        // The suffix is appended only when it has non-whitespace content; a null or blank suffix
        // returns the base alone.
        if (strurl != null && !"".equals(strurl.trim())) {
            result = result + strurl;
        }

        return result;
    }

    /**
     * 构造不用类型的url
     */
    public static String buildUrlForType(int type, String strurl) {
        String strResult = null;

        // Each base for types 1 to 4 ends in bid=, so an appended suffix becomes the bid value.
        switch (type) {
            case 3:
                strResult = "http://wap.reader.example/rbc/p/ts_lastpage.jsp?vt=3&bid=";
                break;

            case 4:
                strResult = "http://wap.reader.example/cbc/p/mytj.jsp?vt=3&bid=";
                break;

            case 1:
                strResult = "http://wap.reader.example/rbc/p/book_lastpage.jsp?vt=3&bid=";
                break;

            case 2:
                strResult = "http://wap.reader.example/rbc/p/plmore.jsp?&vt=3&f=8265&pg=972&bid=";
                break;
            default:
                break;
        }

        String turl = "http://203.0.113.10:8086/bbc/p/test_ply.jsp?vt=3";

        // Outside FORMAL, the test play base replaces whatever the type selected, so every type
        // yields the same URL there.
        if (ServerEnvironment.FORMAL != ApkInstaller.serverEnvironment) {
            strResult = turl;
        }

        if (strurl != null && !"".equals(strurl.trim())) {
            Logger.debug("ZM", "url.....1 = " + strResult + strurl);
            strResult = strResult + strurl;
        }

        return strResult;
    }

    public static void processBytes(byte[] bytes) {
    }

    public static void sendPlayStats(String strurl) {
    }

    /**
     * 获取网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // WiFi is checked first. If it is not connected, each network from getAllNetworkInfo is
        // scanned, and the first CONNECTED one returns true. A null context, manager or array
        // gives false.
        boolean result = false;
        if (context != null) {
            NetworkInfo wifiInfo = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // WiFi counts only when it is connected, not when it is merely switched on.
            boolean isWifiEnable = wifiInfo != null && wifiInfo.isConnected();

            if (isWifiEnable == true) {
                result = true;
            } else {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                if (cm == null)
                    return false;

                NetworkInfo[] networkinfo = cm.getAllNetworkInfo();
                if (networkinfo == null)
                    return false;

                for (int i = 0; i < networkinfo.length; i++) {
                    if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return result;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A null context gets an empty DisplayMetrics, so callers receive an object rather than
        // null.
        DisplayMetrics metrics = new DisplayMetrics();
        if (context != null) {
            metrics = context.getApplicationContext().getResources()
                    .getDisplayMetrics();
        }

        return metrics;
    }
}
