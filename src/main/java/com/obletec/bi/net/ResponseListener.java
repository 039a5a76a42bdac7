/*
 * Volley success callback for event posts; it logs the server's JSON reply when logging is on and
 * does nothing else.
 */
package com.obletec.bi.net;

import com.android.volley.Response;
import com.obletec.bi.util.LogUtil;

import org.json.JSONObject;

class ResponseListener implements Response.Listener<JSONObject>
{
    @Override
    public void onResponse(JSONObject response)
    {
        if (LogUtil.isEnabled())
        {
            LogUtil.debug("HttpUtils", "response:" + response.toString());
        }
    }
}
