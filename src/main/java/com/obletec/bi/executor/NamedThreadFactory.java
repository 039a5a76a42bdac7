/*
 * Names each pool thread with a rising counter, starting at myThreadPool thread:0 and moving on to
 * :1 if the pool replaces that thread.
 */
package com.obletec.bi.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory
{
    private final AtomicInteger counter = new AtomicInteger();
    
    @Override
    public Thread newThread(Runnable r)
    {
        return new Thread(r, "myThreadPool thread:" + counter.getAndIncrement());
    }
}
