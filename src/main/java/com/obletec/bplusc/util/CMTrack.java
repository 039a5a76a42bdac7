/*
 * Provides a singleton event tracker whose event and lifecycle methods take event names, keys and
 * attributes but only write fixed debug lines through Logger. Each method returns at once unless
 * the static debugEnabled inherited from CMTrackBase is true and the context is non-null. The
 * instance enabled flag is not consulted here, unlike in CMTrackBase's own methods. Nothing is
 * sent or stored, so output appears only when Logger's own debug flag is also on.
 */
package com.obletec.bplusc.util;

import android.content.Context;

import java.util.Map;

public class CMTrack extends CMTrackBase
{
	/**
	 * volatile makes the fully built instance visible to threads that read it outside the lock in
	 * getInstance.
	 */
	private static volatile CMTrack instance = null;
	private final String logTag = "CMTrack";
	
	private CMTrack() {
	}
	
	public static CMTrack getInstance() {
		// Double-checked locking: the second null test inside the lock stops two threads that both
		// saw null from creating two instances.
		if (instance == null) {
			synchronized (CMTrack.class) {
				if (instance == null) {
					instance = new CMTrack();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * strEventName and mapAttribute are not read; the call only logs a fixed line.
	 */
	public void onKVEvent(Context context, String strEventName, Map<String, String> mapAttribute) {
    	if (!debugEnabled) {
    		return;
    	}
    	
    	if (context == null) {
    		return;
    	}

    	try {
    		Logger.debug(logTag, "after onKVEvent");
    	} catch (Exception e) {
    		Logger.debug(logTag, "onKVEvent exception");
    		e.printStackTrace();
    	}
	}
	
    public void onKVEventStart(Context context, String strEventName, String strKey, Map<String, String> mapAttribute) {
    	if (!debugEnabled) {
    		return;
    	}
    	
    	if (context == null) {
    		return;
    	}

    	try {
    		Logger.debug(logTag, "after onKVEventStart");
    	} catch (Exception e) {
    		Logger.debug(logTag, "onKVEventStart exception");
    		e.printStackTrace();
    	}
    }
    
    public void onKVEventEnd(Context context, String strEventName, String strKey) {
    	if (!debugEnabled) {
    		return;
    	}
    	
    	if (context == null) {
    		return;
    	}
    	try {
    		Logger.debug(logTag, "after onKVEventEnd");
    	} catch (Exception e) {
    		Logger.debug(logTag, "onKVEventEnd exception");
    		e.printStackTrace();
    	}
    }
    public void onKVEventForLoginFailed(Context context, String strEventName, String strKey, Map<String, String> mapAttribute) {
    	if (!debugEnabled) {
    		return;
    	}
    	
    	if (context == null) {
    		return;
    	}
    	try {
    		Logger.debug(logTag, "after onKVEventForLoginFailed");
    	} catch (Exception e) {
    		Logger.debug(logTag, "onKVEventForLoginFailed exception");
    		e.printStackTrace();
    	}
    }

    public void onEvent(Context context, String strEventName, String strKey)
    {
    	if (!debugEnabled)
    	{
    		return;
    	}
    	
    	if (context == null) {
    		return;
    	}
    	try {
    		// Only onEvent logs its arguments; a null strKey prints as "null" through
    		// concatenation and skips the empty check below.
    		Logger.debug(logTag, "event = "+strEventName+",value = "+strKey);
    		if (strKey != null) {
    			// An empty value, unlike a null one, gets an extra line.
    			if (strKey.equals("")) {
    				Logger.debug(logTag, "onEvent value is null");
    			}
    		}
    		Logger.debug(logTag, "after onEvent");
    	} catch (Exception e) {
    		Logger.debug(logTag, "onEvent exception");
    		e.printStackTrace();
    	}		
    }
	
	public void onResume(Context context)
    {
    	if (!debugEnabled)
    	{
    		return;
    	}
    	
    	if (context == null) {
    		return;
    	}
    	try {
    		Logger.debug(logTag, "after onResume");
    	} catch (Exception e) {
    		Logger.debug(logTag, "onResume exception");
    		e.printStackTrace();
    	}		
    }
    
    public void onPause(Context context)
    {
    	if (!debugEnabled)
    	{
    		return;
    	}
    	
    	if (context == null) {
    		return;
    	}
    	try {
    		Logger.debug(logTag, "after onPause");
    	} catch (Exception e) {
    		Logger.debug(logTag, "onPause exception");
    		e.printStackTrace();
    	}
    }
}
