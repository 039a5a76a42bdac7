/*
 * Global switch that BIMonitor.sendEvent reads on every call; false drops new events.
 */
package com.obletec.bi;

public class BISwitch
{
    public static boolean enabled = true;
}
