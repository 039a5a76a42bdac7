/*
 * Event whose send posts its toJson output to UrlConfig.clientUrl through HttpUtils; EventTask
 * calls send on the executor thread.
 */
package com.obletec.bi.event;

import com.obletec.bi.net.HttpUtils;
import com.obletec.bi.util.UrlConfig;

import java.util.Map;

public class ReportEvent extends BaseEvent
{
    public ReportEvent(int eventType, long eventId, Map params,
            EventCallback2 callback)
    {
        super(eventType, eventId, params, callback);
    }
    
    @Override
    public void send()
    {
        HttpUtils.post(UrlConfig.clientUrl, toJson());
    }
}
