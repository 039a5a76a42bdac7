/*
 * Acts as the shared base for the trackers, holding the on/off flags, a user id, a context and
 * once-only guards for init and onError. Most methods act when either the static debugEnabled or
 * the instance enabled flag is true, so setting the static flag turns on every subclass. init and
 * onError each run their body once until reset clears their guards.
 */
package com.obletec.bplusc.util;

import android.content.Context;

public abstract class CMTrackBase
{
    private final String tag = "CMTrackBase";
	// Default value to false set for close CMTrack
    public static boolean debugEnabled = false;
    public boolean enabled = false;
    protected String userId;
    protected boolean initialized = false;
    protected boolean errorReported = false;
    
    protected Context context = null;
    
    public void init(Context context) {
        Logger.debug(tag, "init !mHasInit = " + (!initialized));
        
        // The context is stored before the enabled check, so it is kept even when tracking is off.
        this.context = context;
        // This local shadows the field and combines the static and instance flags.
        boolean enabled = debugEnabled || this.enabled;
    	if (!enabled) {
    		return;
    	}

    	if (initialized) {
    		return;
    	}
    	
    	if (context == null) {
    		return;
    	}
    	try {
    		// Set before logging and again in the catch, so a failure still counts as initialized
    		// and init does not retry.
    		initialized = true;
    		Logger.debug(tag, "after init");
    	} catch (Exception e) {
    		Logger.debug(tag, "init exception");
    		e.printStackTrace();
    		initialized = true;
    	}
	}
   
    public void onError(Context context) {
        boolean enabled = debugEnabled || this.enabled;
    	if (!enabled) {
    		return;
    	}

    	if (errorReported) {
    		return;
    	}
    	
    	if (context == null) {
    		return;
    	}
    	try {
    		// Later calls return early until reset clears this flag.
    		errorReported = true;
    		Logger.debug(tag, "after onError");
    	} catch (Exception e) {
    		Logger.debug(tag, "onError exception");
    		e.printStackTrace();
    	}
    }
    
    public void setUserId(String userId) {
    	if (!debugEnabled && !enabled) {
    		return;
    	}
    	
    	this.userId = userId;
    	try {
            Logger.debug(tag, "after setUserId mUserID:" + this.userId);
    	} catch (Exception e) {
    		Logger.debug(tag, "setUserId exception");
    		e.printStackTrace();
    	}
    }
    
    public void clearUserId() {
    	if (!debugEnabled && !enabled) {
    		return;
    	}
    	
    	userId = null;
    	try {
    		Logger.debug(tag, "after clearUserId");
    	} catch (Exception e) {
    		Logger.debug(tag, "clearUserId exception");
    		e.printStackTrace();
    	}
    }
    
    public void sendOffline(Context context) {
    	if (!debugEnabled && !enabled) {
    		return;
    	}
    	
    	if (context == null) {
    		return;
    	}
    	try {
    		Logger.debug(tag, "after OffLineSend");
    	} catch (Exception e) {
    		Logger.debug(tag, "OffLineSend exception");
    		e.printStackTrace();
    	}
    }
    
    /**
     * Lets the next init and onError run their bodies again; userId and context are left as they
     * are.
     */
    public void reset() {
        initialized = false;
        errorReported = false;
    }
    
}
