/*
 * Builds a GET request whose query string carries one listen-quality value read from the caller's
 * Bundle; no XML body is sent.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

/**
 * GET request carrying the listen quality to save.
 */
public class saveUserSetting extends NativeRequest
{

    private static final long serialVersionUID = 1L;
    /**
     * Null when the Bundle has no "listenQuality" key, and the query is then empty.
     */
    public String                 listenQuality;

    @Override
    public void setRequestParams(Bundle bundleParam)
    {
        listenQuality = bundleParam.getString("listenQuality");
    }

    @Override
    public DownloadAction getRequestMsgType()
    {
        return DownloadAction.GENERALIZATION_HTTP;
    }

    @Override
    public String getXMLParam()
    {
        // A GET carries its data in the query, so there is no body.
        return null;
    }

    @Override
    public String getRequestURL()
    {
        String url = new String("");
        if (listenQuality != null)
            url += "&listenQuality=" + listenQuality;
        // Replacing the first "&" turns "&listenQuality=2" into "?listenQuality=2"; with a null
        // value the string stays "", since replaceFirst finds nothing to replace.
        return url.replaceFirst("&", "?");
    }

    @Override
    public RequestMethod getRequestType()
    {
        return RequestMethod.HTTP_GET;
    }
}
