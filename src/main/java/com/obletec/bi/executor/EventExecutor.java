/*
 * One-thread pool shared by the time sync and every event task, so they run one at a time in the
 * order they were submitted.
 */
package com.obletec.bi.executor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EventExecutor
{
    public static BlockingQueue eventQueue;
    private static ThreadFactory threadFactory;
    public static ThreadPoolExecutor executor;
    
    static
    {
        eventQueue = new ArrayBlockingQueue(1000);
        threadFactory = new NamedThreadFactory();
        // Core and maximum size are both one, with a bounded queue of 1000. Once the queue is
        // full, execute throws under the default rejection policy.
        executor = new ThreadPoolExecutor(1,
                1,
                1000,
                TimeUnit.SECONDS,
                eventQueue,
                threadFactory);
    }
    
    public static void execute(Runnable r)
    {
        executor.execute(r);
    }
}
