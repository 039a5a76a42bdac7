/*
 * Runnable that lets the executor call send on one event, so it is posted from the worker thread.
 */
package com.obletec.bi.task;

import com.obletec.bi.event.BaseEvent;

public class EventTask implements Runnable
{
    private BaseEvent event;
    
    public EventTask(BaseEvent event)
    {
        this.event = event;
    }
    
    @Override
    public void run()
    {
        event.send();
    }
}
