/*
 * Static entry point for reporting events. The first sendEvent runs init, which queues a
 * network-time sync on EventExecutor, sets up the log directory, starts two named worker threads
 * and prepares the Volley queue. Setters store shared fields in BaseEvent that each later event
 * serializes. Each sendEvent builds a ReportEvent stamped by getNetTime and queues an EventTask
 * that posts it. The sync was queued first on the same one-thread executor, so it runs before any
 * event is sent.
 */
package com.obletec.bi;

import android.content.Context;

import com.obletec.bi.event.BaseEvent;
import com.obletec.bi.event.EventCallback2;
import com.obletec.bi.event.ReportEvent;
import com.obletec.bi.executor.EventExecutor;
import com.obletec.bi.task.EventTask;
import com.obletec.bi.task.NamedWorkerThread;
import com.obletec.bi.util.DateUtil;
import com.obletec.bi.util.DeviceInfo;
import com.obletec.bi.util.LogManager;
import com.obletec.bi.util.LogUtil;
import com.obletec.bi.net.VolleyManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Map;

public class BIMonitor
{
    private static NamedWorkerThread eventThread;
    private static NamedWorkerThread sendThread;
    
    private static boolean initialized;
    /**
     * Volatile flag read by getNetTime's wait loop. syncNetTime writes timeOffset before setting
     * this flag, so a reader that sees true also sees the offset.
     */
    private static volatile boolean timeSynced;
    private static long timeOffset;
    
    /**
     * Synchronized and guarded by initialized, so concurrent first calls set up threads and queues
     * only once.
     */
    private static synchronized void init(Context context)
    {
        if (!initialized)
        {
            /**
             * 开始同步网络时间
             */
            startTimeSync();
            
            /**
             * 初始化日志目录路径
             */
            LogManager.init(context);
            
            /**
             * 创建通用事件线程
             */
            if (eventThread == null)
            {
                eventThread = new NamedWorkerThread("CommonEventThread");
            }
            eventThread.start();
            
            /**
             * 创建发送线程
             */
            if (sendThread == null)
            {
                sendThread = new NamedWorkerThread("sendThread");
            }
            sendThread.start();
            
            // Must happen before any queued EventTask posts, because HttpUtils.post reads
            // VolleyManager.getInstance().
            VolleyManager.init(context);
            
            initialized = true;
        }
    }
    
    public static void setVersion(String version)
    {
        BaseEvent.setVersion(version);
    }
    
    public static void setUserAgent(String userAgent)
    {
        BaseEvent.setUserAgent(userAgent);
    }
    
    public static void setTerminalId(Context context)
    {
        BaseEvent.setTerminalId(DeviceInfo.getImei(context));
    }
    
    public static void setMsisdn(String msisdn)
    {
        if (msisdn == null)
        {
            LogUtil.debug("BIMonitor", "initMsisdn msisdn is null");
            
            msisdn = "";
        }
        
        BaseEvent.setMsisdn(msisdn);
    }
    
    public static void setChannelId(String channelId)
    {
        BaseEvent.setChannelId(channelId);
    }
    
    public static void enableDebug()
    {
        LogUtil.setEnabled(true);
    }
    
    public static void sendEvent(Context context,
            long eventId,
            Map params,
            EventCallback2 callback)
    {
        init(context);
        
        if (BISwitch.enabled)
        {
            // The constructor stamps recordTime through getNetTime, so this call can block the
            // caller until the network time sync completes.
            ReportEvent event = new ReportEvent(
                    BaseEvent.EVENT_TYPE_COMMON,
                    eventId,
                    params,
                    callback);
            
            // Shares the one-thread executor with the time sync. When 1000 tasks are already
            // pending, execute throws RejectedExecutionException, which is not caught here.
            EventExecutor.execute(new EventTask(event));
        }
        else
        {
            LogUtil.debug("BIMonitor", "the BISwitch is closed");
        }
    }
    
    /**
     * Polls every 100 ms until syncNetTime has run, then subtracts the wait so the stamp reflects
     * the moment of the call. For example, after three polls with a +5000 offset it returns now -
     * 300 + 5000 ms, formatted by DateUtil.
     */
    public static String getNetTime()
    {
        long elapsedTime = 0;
        
        while (!timeSynced)
        {
            try
            {
                // 等待100MS
                Thread.sleep(100);
                
                // 已经等待时间
                elapsedTime += 100;
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                break;
            }
        }
        
        // 当前时间-已等待时间+网络时间偏移量
        return DateUtil.format(new Date(System.currentTimeMillis() - elapsedTime + timeOffset));
    }
    
    static void syncNetTime()
    {
        try
        {
            URL url = new URL(System.getProperty("bi.timeUrl", "http://www.baidu.com/"));
            URLConnection connection = url.openConnection();
            connection.connect();
            
            long netTime = connection.getDate();
            ((HttpURLConnection) connection).disconnect();
            long localTime = System.currentTimeMillis();
            
            LogUtil.debug("BIMonitor",
                    "netTime is " + netTime
                            + " LocalTime is " + localTime);
            timeOffset = netTime - localTime;
            
            Date netDate = new Date(netTime);
            Date phoneDate = new Date(localTime);
            
            LogUtil.error("BIMonitor", "timeInit is " + timeOffset
                    + "netDate is " + netDate + "\n"
                    + " phone date is " + phoneDate);
            
            // The HTTP Date header has one-second resolution, so a gap under 1000 ms counts as no
            // drift. An offset of 800 becomes 0, while -1500 is kept.
            if (Math.abs(timeOffset) < 1000)
            {
                timeOffset = 0;
            }
        }
        catch (IOException e)
        {
            LogUtil.error("BIMonitor", "get the netTime failed");
            
            e.printStackTrace();
        }
        
        // Set even after an IOException, so waiting getNetTime callers stop and keep the previous
        // offset, which is 0 on the first run.
        timeSynced = true;
    }
    
    private static void startTimeSync()
    {
        EventExecutor.execute(new NetTimeTask());
    }
}
