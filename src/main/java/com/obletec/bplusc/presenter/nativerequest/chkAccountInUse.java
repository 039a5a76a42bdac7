/*
 * Posts a one-element XML body that asks whether an account name is already in use. equals and
 * hashCode both rest on accountName alone.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

public class chkAccountInUse extends NativeRequest {
    private static final long serialVersionUID = 1L;
    public String accountName;

    @Override
    public void setRequestParams(Bundle bundleParam) {
        accountName = bundleParam.getString("accountName");
    }
    @Override
    public String getXMLParam() {
    	// String concatenation inserts the name as given; a null accountName appears as the text
    	// "null".
    	return "<Request><ChkAccountReq><accountName>" + accountName + "</accountName></ChkAccountReq></Request>";
    }

    @Override
    public String getRequestURL() {
        // No query string is built; the name travels only in the XML body.
        return null;
    }
    
    @Override
    public String getPostEntity() {
        return null;
    }

    @Override
    public RequestMethod getRequestType() {
        return RequestMethod.HTTP_POST;
    }

    @Override
    public DownloadAction getRequestMsgType() {
        return DownloadAction.GENERALIZATION_HTTP;
    }

    @Override
    public int hashCode()
    {
        // Built only from accountName, which matches equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((accountName == null) ? 0 : accountName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        chkAccountInUse other = (chkAccountInUse) obj;
        if (accountName == null)
        {
            if (other.accountName != null)
                return false;
        }
        else if (!accountName.equals(other.accountName))
            return false;
        return true;
    }
}
