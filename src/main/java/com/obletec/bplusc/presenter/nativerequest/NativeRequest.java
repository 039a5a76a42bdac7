/*
 * Abstract base for requests: each subclass fills itself from a Bundle and supplies the URL, HTTP
 * method, XML body and message type, while getReqHeader builds the shared header map. Instances
 * are Serializable and Cloneable; clone is the shallow Object copy, so a clone shares the same
 * header map.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.util.ApkInstaller;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class NativeRequest implements Serializable,Cloneable{
    private static final long serialVersionUID = 1L;
    static final boolean IS_SUPPORT_RTF = true;
    private long mReq_Id = 0l;
    public long getmReq_Id(){
        return mReq_Id;
    }
    public void setmReq_Id(long mReq){
        mReq_Id = mReq;
    }
    static final String REQUEST_COMMON_HEADER = "<Request>";//请求消息头
    static final String REQUEST_COMMON_TAIL = "</Request>";//请求消息尾
    /**
     * Reused for every call: getReqHeader clears and refills this one map and returns it, so a map
     * returned earlier changes on the next call.
     */
    private final Map mHeaders = new HashMap();
    public String getPostEntity(){
        return null;
    }
    protected void addCustomHeaders(Map map){
        
    }
    /**
     * 
     * <p>Description: 获取文件后缀名</p>
     * @return
     */
    public String getCustomSuffix(){
        return null;
    }
    public final Map getReqHeader(){
        mHeaders.clear();
        // Subclass headers go in first; the fixed keys put afterwards replace any subclass entry
        // with the same name, except the msisdn key checked below.
        addCustomHeaders(mHeaders);
        //将消息类型加入到消息头
        mHeaders.put("Action", this.getClass().getSimpleName());
        // append magazineVersion beyond each request
        mHeaders.put("magazineVersion", AppContext.magazineVersion);
        if(LoginManager.getMsisdn() != null && mHeaders.get("x-obletec-msisdn") == null)
        {
            mHeaders.put("x-obletec-msisdn", LoginManager.getMsisdn());
        }
        // Every request type except authenticate4 gets a tokenId header.
        if(!(this instanceof authenticate4)){
            mHeaders.put("tokenId", ApkInstaller.getTokenId());
        }
        return mHeaders;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public abstract String getXMLParam();

    public abstract RequestMethod getRequestType();

    public abstract DownloadAction getRequestMsgType();
    
    public abstract void setRequestParams(Bundle data);

    public abstract String getRequestURL();
}
