/*
 * Runnable that lets EventExecutor run BIMonitor.syncNetTime on its worker thread.
 */
package com.obletec.bi;

class NetTimeTask implements Runnable
{
    @Override
    public void run()
    {
        BIMonitor.syncNetTime();
    }
}
