/*
 * Download request that reads a task, headers, URL and file suffix from a Bundle; getCustomSuffix
 * returns the suffix in place of NativeRequest's null default.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadTask;

import java.util.HashMap;

public class PlugInDownloadContent extends downloadContent{
    private static final long serialVersionUID = 1L;
    private String mUrl;
    private String mFileSuffix;
    public void setmHeaders(HashMap hm){
       super.setmHeaders(hm);
    }
    public void setRequestParams(Bundle data){
        // A null Bundle leaves every field unchanged.
        if(data != null){
            mDownloadData = (DownloadTask)data.getSerializable("downloadData");
            HashMap hm = (HashMap)data.getSerializable("headers");
            mUrl = data.getString("url");
            // Null when "file_suffix" is absent, which matches the base-class default.
            mFileSuffix = data.getString("file_suffix");
            if(hm != null){
                setmHeaders(hm);
            }
        }
    }
    public String getRequestURL(){
        return mUrl;
    }
    
    /**
     * 
     * <p>Description: 获取文件后缀名</p>
     * @return
     */
    public String getCustomSuffix(){
        return mFileSuffix;
    }
}
