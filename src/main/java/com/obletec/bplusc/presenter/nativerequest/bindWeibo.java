/*
 * Sends a GET request whose only parameter, type, comes from the Bundle and goes into the query
 * string. Equality depends on type alone.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

public class bindWeibo extends NativeRequest
{

    private static final long serialVersionUID = 1L;
    public String                 type;

    @Override
    public void setRequestParams(Bundle bundleParam)
    {
        type = bundleParam.getString("type");
    }

    @Override
    public DownloadAction getRequestMsgType()
    {
        return DownloadAction.GENERALIZATION_HTTP;
    }

    @Override
    public String getXMLParam()
    {
        return null;
    }

    @Override
    public String getRequestURL()
    {

        // A type of "1" gives "?type=1"; a null type gives the empty string.
        String url = new String("");
        if (type != null)
            url += "&type=" + type;

        return url.replaceFirst("&", "?");
    }

    @Override
    public RequestMethod getRequestType()
    {
        return RequestMethod.HTTP_GET;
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
        // type is the only state compared.
        bindWeibo other = (bindWeibo) obj;
        if (type == null)
        {
            if (other.type != null)
                return false;
        }
        else if (!type.equals(other.type))
            return false;
        return true;
    }

}
