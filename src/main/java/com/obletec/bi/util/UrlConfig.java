/*
 * Reads the server base from system property bi.baseUrl, or a built-in default, once at class
 * load; ReportEvent posts to clientUrl.
 */
package com.obletec.bi.util;

public class UrlConfig
{
    public final static String baseUrl;
    public final static String clientUrl;
    public final static String uploadUrl;
    
    static
    {
        baseUrl = System.getProperty("bi.baseUrl", "http://203.0.113.10:8089");
        clientUrl = baseUrl + "/etl/client";
        uploadUrl = baseUrl + "/etl/client/upload_statistics_file.do";
    }
}
