/*
 * Volley error callback that only logs the failure, and only when LogUtil is enabled; any retry
 * comes from the request's policy.
 */
package com.obletec.bi.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obletec.bi.util.LogUtil;

class ErrorListener implements Response.ErrorListener
{
    @Override
    public void onErrorResponse(VolleyError error)
    {
        if (LogUtil.isEnabled())
        {
            LogUtil.error("HttpUtils", "response error:" + error.toString());
        }
    }
}
