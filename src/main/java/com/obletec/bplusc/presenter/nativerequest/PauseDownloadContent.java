/*
 * Request that reads a download task, optional headers and a URL from a Bundle and returns that
 * URL as its request URL.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadTask;

import java.util.HashMap;

public class PauseDownloadContent extends downloadContent{
    private static final long serialVersionUID = 1L;
    private String mUrl;
    public void setmHeaders(HashMap hm){
       super.setmHeaders(hm);
    }
    public void setRequestParams(Bundle data){
        // A null Bundle is ignored and the fields keep their values, so the URL stays null if it
        // was never set.
        if(data != null){
            mDownloadData = (DownloadTask)data.getSerializable("downloadData");
            HashMap hm = (HashMap)data.getSerializable("headers");
            mUrl = data.getString("url");
            if(hm != null){
                setmHeaders(hm);
            }
        }
    }
    public String getRequestURL(){
        return mUrl;
    }
}
