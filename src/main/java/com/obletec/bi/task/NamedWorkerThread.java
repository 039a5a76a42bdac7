/*
 * Passes the given name to WorkerThread; BIMonitor creates two of these.
 */
package com.obletec.bi.task;

public class NamedWorkerThread extends WorkerThread
{
    public NamedWorkerThread(String name)
    {
        super(name);
    }
}
