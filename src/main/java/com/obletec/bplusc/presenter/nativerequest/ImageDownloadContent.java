/*
 * GET request for an image whose URL and optional headers come from a Bundle. The headers are kept
 * in this class's own field and copied into the outgoing header map by addCustomHeaders, which
 * NativeRequest.getReqHeader calls. A Range header also sets the expected content length, and
 * there is no request body.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;

import java.util.HashMap;
import java.util.Map;

public class ImageDownloadContent extends downloadContent{
    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private HashMap mHeaders;
    /**
     * Stays 0 unless a Range header is parsed.
     */
    private int mDownloadContentLength;
    public HashMap getmHeaders(){
        return mHeaders;
    }
    public void setmHeaders(HashMap hm){
        mHeaders = hm;
    }
    public int getmDownloadContentLength(){
        return mDownloadContentLength;
    }
    public void setmDownloadContentLength(int len){
        mDownloadContentLength = len;
    }
    public void setRequestParams(Bundle data){
        HashMap hm = (HashMap)data.getSerializable("headers");
        imageUrl = data.getString("url");
        if(hm != null){
            setmHeaders(hm);
            // The range must look like "bytes=start-end". substring(6) strips the "bytes=" prefix.
            // For "bytes=100-199" the length is 199-100+1=100. An open end such as "bytes=100-"
            // gives an unknown length, -1. Non-numeric parts throw NumberFormatException.
            if(hm.get("Range") != null){
                String range = (String)hm.get("Range");
                String[] region = range.split("-");
                String startStr = region[0].substring(6).trim();
                // For an open range such as "bytes=100-", split drops the trailing empty string,
                // so region has one element; the "0" only keeps parseInt from failing and is then
                // ignored.
                String endStr = region.length > 1 ? region[1] : "0";
                int start = Integer.parseInt(startStr);
                int end = Integer.parseInt(endStr);
                int length = region.length > 1 ? end - start + 1 : -1;
                setmDownloadContentLength(length);
            }
        }
    }
    public String getRequestURL(){
        return imageUrl;
    }
    /**
     * Runs before getReqHeader adds its fixed keys, so an Action, magazineVersion or tokenId entry
     * put here is overwritten.
     */
    protected void addCustomHeaders(Map m){
        if(mHeaders != null){
            m.putAll(mHeaders);
        }
    }
    
    public boolean equals(Object obj){
        return false;
    }
    public RequestMethod getRequestType(){
        return RequestMethod.HTTP_GET;
    }
    public String getXMLParam(){
        return null;
    }
    
}
