/*
 * Named background thread; once started, its own Looper waits for work posted to it.
 */
package com.obletec.bi.task;

import android.os.HandlerThread;

/**
 * 带名字的后台工作线程：启动后以自己的 Looper 等待投递的工作
 */
public class WorkerThread extends HandlerThread
{
    public WorkerThread(String name)
    {
        super(name);
    }
}
