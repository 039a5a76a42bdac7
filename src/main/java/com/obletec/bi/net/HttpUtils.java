/*
 * Wraps a JSON body in a Volley POST and adds it to the shared queue from VolleyManager; replies
 * and errors are only logged.
 */
package com.obletec.bi.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obletec.bi.util.LogUtil;

import org.json.JSONObject;

public class HttpUtils
{
    public static void post(String url, JSONObject json)
    {
        // A null body sends nothing.
        if (null != json)
        {
            if (LogUtil.isEnabled())
            {
                LogUtil.debug("HttpUtils", "url:" + url);
                LogUtil.debug("HttpUtils", "request:" + json.toString());
            }
            
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    json,
                    createSuccessListener(),
                    createErrorListener());
            
            // Two retries with the default timeout and backoff, so each request is tried up to
            // three times.
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    2,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            
            // getInstance returns the object set by VolleyManager.init, which BIMonitor.init calls
            // before any event is queued.
            VolleyManager.getInstance().addToRequestQueue(request);
        }
    }
    
    private static Response.Listener<JSONObject> createSuccessListener()
    {
        return new ResponseListener();
    }
    
    private static Response.ErrorListener createErrorListener()
    {
        return new ErrorListener();
    }
}
