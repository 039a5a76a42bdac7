/*
 * GET download request with no body, whose URL, headers and flag are read from a Bundle.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;

import java.util.HashMap;

public class PartDownloadContent extends downloadContent{
    private static final long serialVersionUID = 1L;
    private String mUrl;
    private String _flag;//下载标识
    public String get_flag() {
        return _flag;
    }
    public void set_flag(String flag) {
        this._flag = flag;
    }
    public void setRequestParams(Bundle data){
        HashMap hm = (HashMap)data.getSerializable("headers");
        mUrl = data.getString("url");
        // The flag comes from the "download_id" key and is null when that key is absent.
        _flag = data.getString("download_id");
        // setmHeaders runs only when a headers entry exists.
        if(hm != null){
            setmHeaders(hm);
        }
    }
    public String getRequestURL(){
        return mUrl;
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
