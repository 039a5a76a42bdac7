/*
 * Lazy holder for one Volley RequestQueue. init must run before getInstance, which otherwise
 * returns null. Later init calls keep the first instance and its context.
 */
package com.obletec.bi.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyManager
{
    private static VolleyManager instance;
    
    private RequestQueue requestQueue;
    private static Context appContext;
    
    private VolleyManager(Context context)
    {
        // Set before getRequestQueue below, which reads it to build the queue.
        appContext = context;
        
        requestQueue = getRequestQueue();
    }
    
    public static void init(Context context)
    {
        if (instance == null)
        {
            instance = new VolleyManager(context);
        }
    }
    
    public static synchronized VolleyManager getInstance()
    {
        return instance;
    }
    
    public RequestQueue getRequestQueue()
    {
        if (requestQueue == null)
        {
            // Built on first use from the application context of the stored context.
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        
        return requestQueue;
    }
    
    public void addToRequestQueue(Request request)
    {
        getRequestQueue().add(request);
    }
}
