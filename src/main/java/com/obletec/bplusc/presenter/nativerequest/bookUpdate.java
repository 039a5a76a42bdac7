/*
 * Sends a GET request for book update information, carrying catalogId and contentId in the query
 * string. When a msisdn is known, it is also sent as a header. equals and hashCode are based on
 * those two ids.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

public class bookUpdate extends NativeRequest
{
    private static final long serialVersionUID = 1L;

    public String contentId;
    public String catalogId;
    public HashMap mHeaders;

    /**
     * Only the two ids are read; nothing in this class assigns mHeaders.
     */
    @Override
    public void setRequestParams(Bundle bundleParam)
    {
        catalogId = bundleParam.getString("catalogId");
        contentId = bundleParam.getString("contentId");
    }

    @Override
    protected void addCustomHeaders(Map map) {
        // The header is added only when a msisdn is known, so logged-out requests carry no
        // x-obletec-msisdn.
        String msisdn = LoginManager.getMsisdn();
        if (msisdn != null) {
            map.put("x-obletec-msisdn", msisdn);
        }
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
        // catalogId "a" and contentId "b" give "?catalogId=a&contentId=b". Only contentId "b"
        // gives "?contentId=b", because the first "&" becomes "?" wherever it falls.
        String url = "";
        if (catalogId != null)
            url += "&catalogId=" + this.catalogId;

        if (contentId != null)
            url += "&contentId=" + this.contentId;

        return url.replaceFirst("&", "?");
    }

    @Override
    public RequestMethod getRequestType()
    {
        return RequestMethod.HTTP_GET;
    }

    @Override
    public int hashCode()
    {
        // Combines the same two ids that equals checks, so the two methods stay consistent.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((catalogId == null) ? 0 : catalogId.hashCode());
        result = prime * result + ((contentId == null) ? 0 : contentId.hashCode());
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
        bookUpdate other = (bookUpdate) obj;

        if (catalogId == null) {
            if (other.catalogId != null)
                return false;
        } else if (!catalogId.equals(other.catalogId))

            return false;
        if (contentId == null) {
            if (other.contentId != null)
                return false;
        } else if (!contentId.equals(other.contentId))
            return false;
        return true;
    }
}
