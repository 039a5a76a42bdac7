/*
 * Holds one analytics record and turns it into the JSON object that subclasses post. The device
 * and app fields are static, set through BIMonitor and shared by every event; they are read when
 * toJson runs, not when the event is built. Per-event fields start as empty text. recordTime is
 * taken from BIMonitor.getNetTime at construction, and the optional callback can fill more fields
 * just before serialization.
 */
package com.obletec.bi.event;

import com.obletec.bi.BIMonitor;
import com.obletec.bi.util.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent
{
    // static
    private static String version;
    private static String channelId;
    private static String userAgent;
    private static String terminalId;
    private static String msisdn;
    
    // param
    private long eventId;
    private int eventType;
    private Map params;
    
    // common
    private String recordTime;
    private String linkNumber;
    private String accountName;
    private String jsessionId;
    private String bearType;
    private String exColumn1;
    private String exColumn2;
    private String exColumn3;
    private String exColumn4;
    private String exColumn5;
    
    // call back
    private EventCallback2 callback;
    /**
     * Written to the JSON only when eventType is EVENT_TYPE_TIME.
     */
    private long duration;
    
    static
    {
        version = "";
        channelId = "";
        userAgent = "";
        terminalId = "";
        msisdn = "";
    }
    
    public BaseEvent(int eventType, long eventId, Map params,
            EventCallback2 callback)
    {
        // common
        this.recordTime = "";
        this.linkNumber = "";
        this.accountName = "";
        this.jsessionId = "";
        this.bearType = "";
        this.exColumn1 = "";
        this.exColumn2 = "";
        this.exColumn3 = "";
        this.exColumn4 = "";
        this.exColumn5 = "";
        
        this.eventId = eventId;
        this.eventType = eventType;
        this.params = params;
        // Blocks until the network time sync has finished, so an event built on the caller's
        // thread makes that thread wait too.
        this.recordTime = BIMonitor.getNetTime();
        this.callback = callback;
    }
    
    public static void setMsisdn(String phoneNumber)
    {
        msisdn = phoneNumber;
    }
    
    public static void setVersion(String s)
    {
        version = s;
    }
    
    public static void setChannelId(String s)
    {
        channelId = s;
    }
    
    public static void setTerminalId(String id)
    {
        terminalId = id;
    }
    
    public static void setUserAgent(String userAgent)
    {
        BaseEvent.userAgent = userAgent;
    }
    
    public void setAccountName(String accountName)
    {
        this.accountName = accountName;
    }
    
    public void setJsessionId(String jsessionId)
    {
        this.jsessionId = jsessionId;
    }
    
    public void setBearType(String bearType)
    {
        this.bearType = bearType;
    }
    
    public void setLinkNumber(String linkNumber)
    {
        this.linkNumber = linkNumber;
    }
    
    public void setDuration(long duration)
    {
        this.duration = duration;
    }
    
    public void setExColumn1(String exColumn1)
    {
        this.exColumn1 = exColumn1;
    }
    
    public void setExColumn2(String exColumn2)
    {
        this.exColumn2 = exColumn2;
    }
    
    public void setExColumn3(String exColumn3)
    {
        this.exColumn3 = exColumn3;
    }
    
    public void setExColumn4(String exColumn4)
    {
        this.exColumn4 = exColumn4;
    }
    
    public void setExColumn5(String exColumn5)
    {
        this.exColumn5 = exColumn5;
    }
    
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        
        // The callback runs first, so fields it sets through setAccountName or setExColumn1 appear
        // in this output.
        if (callback != null)
        {
            callback.beforeSend(this);
        }
        
        try
        {
            // Under org.json, putting a null value removes the key, so a static field set to null
            // is left out instead of being sent as null.
            json.put("version", version);
            json.put("channelID", channelId);
            json.put("UA", userAgent);
            json.put("terminalID", terminalId);
            json.put("OS", "Android");
            json.put("msisdn", msisdn);
            
            json.put("recordTime", recordTime);
            json.put("eventType", eventType);
            json.put("eventID", eventId);
            
            json.put("linkNumber", linkNumber);
            json.put("jsessionId", jsessionId);
            json.put("accountName", accountName);
            
            json.put("bearType", bearType);
            
            json.put("exCloumn1", exColumn1);
            json.put("exCloumn2", exColumn2);
            json.put("exCloumn3", exColumn3);
            json.put("exCloumn4", exColumn4);
            json.put("exCloumn5", exColumn5);
            
            if (eventType == EVENT_TYPE_TIME)
            {
                json.put("duration", duration);
            }
            
            // params is stored as a string holding JSON, not as a nested object. A null or empty
            // map yields null, so the key is omitted.
            json.put("params", JsonUtil.toJson(params));
        }
        catch (JSONException e)
        {
            // On a JSONException, the fields put so far are still returned.
            e.printStackTrace();
        }
        
        return json;
    }
    
    public abstract void send();
    
    /**
     * BIMonitor.sendEvent builds only EVENT_TYPE_COMMON events; EVENT_TYPE_TIME also adds the
     * duration field.
     */
    public final static int EVENT_TYPE_COMMON = 1;
    public final static int EVENT_TYPE_TIME = 2;
}
