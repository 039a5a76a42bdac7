package com.obletec.bi.event;

/**
 * Called from toJson on the executor thread, just before the event's fields are serialized.
 */
public interface EventCallback2
{
    /**
     * 发给服务器之前
     * 
     * @param event
     *            实际发送的event
     */
    public void beforeSend(BaseEvent event);
}
