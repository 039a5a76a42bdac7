/*
 * Fills itself from a Bundle with a download task, optional headers and a URL, and returns that
 * URL as its request URL.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadTask;

import java.util.HashMap;

/**
 * <p>Description: 删除下载任务</p>
 */
public class DeleteDownloadContent extends downloadContent{
    private String mUrl;
    public void setmHeaders(HashMap hm){
       super.setmHeaders(hm);
    }
    public void setRequestParams(Bundle data){
        // Needs a non-null Bundle; a null one throws NullPointerException here.
        mDownloadData = (DownloadTask)data.getSerializable("downloadData");
        HashMap hm = (HashMap)data.getSerializable("headers");
        mUrl = data.getString("url");
        if(hm != null){
            setmHeaders(hm);
        }
    }
    public String getRequestURL(){
        return mUrl;
    }
}
