/*
 * Sends statistics events through BIMonitor and inspects the JSON that reaches a local
 * StatisticsEndpoint, with the net time source set three hours ahead of this machine. The receive
 * helper waits for an event by its id. It then pumps the main looper until Volley has delivered as
 * many answers as events received so far, so each test's post is not held back by an earlier one.
 * The tests cover fields set through setters and the event callback, record time in GMT+8 from the
 * skewed source, a timed event's duration, and the closed switch.
 */
package com.obletec.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.obletec.bi.event.BaseEvent;
import com.obletec.bi.event.ReportEvent;
import com.obletec.bi.net.VolleyManager;
import com.obletec.bi.server.NetTimeSource;
import com.obletec.bi.server.StatisticsEndpoint;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BIMonitorTest
{
    /** The time source runs three hours ahead of this machine. */
    private static final long SKEW = 3 * 60 * 60 * 1000L;

    private static StatisticsEndpoint endpoint;
    /**
     * Counts requests the Volley queue has finished. receive compares it with received to know
     * when every awaited answer has been delivered.
     */
    private static final AtomicInteger answered = new AtomicInteger();
    private static int received;

    @BeforeClass
    public static void startStandIns() throws Exception
    {
        NetTimeSource.start().setSkew(SKEW);
        endpoint = StatisticsEndpoint.start();
    }

    /**
     * Waits for the event at the endpoint, then runs the main looper until Volley has delivered the
     * endpoint's answer, as the app's main thread would; Volley holds back later posts to the same
     * URL until then.
     */
    private static JSONObject receive(long eventId) throws InterruptedException
    {
        JSONObject json = endpoint.awaitEvent(eventId, 15000);
        assertNotNull("event " + eventId + " not received", json);
        // The finished-request listener is added only on the first call, so each finished request
        // is counted once.
        if (received++ == 0)
        {
            VolleyManager.getInstance().getRequestQueue().addRequestFinishedListener(request -> answered.incrementAndGet());
        }
        // Runs at most 1500 rounds of idling plus a 10 ms sleep, about 15 seconds, and returns
        // either way.
        for (int i = 0; i < 1500 && answered.get() < received; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return json;
    }

    @Test
    public void eventReachesEndpointWithSettersAndCallbackColumns() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        BIMonitor.setVersion("5.2.0");
        BIMonitor.setUserAgent("TestPhone");
        BIMonitor.setTerminalId(app);
        BIMonitor.setMsisdn("13800000000");
        BIMonitor.setChannelId("M0001");
        BIMonitor.enableDebug();
        Map<String, Object> params = new LinkedHashMap<>();
        // The quote character checks that the value survives escaping into the params string and
        // back. The integer page comes back as a string.
        params.put("bookId", "b\"42");
        params.put("page", 7);

        BIMonitor.sendEvent(app, 1001, params, event -> {
            event.setAccountName("reader1");
            event.setExColumn2("shelf");
        });

        JSONObject json = receive(1001);
        assertEquals("5.2.0", json.getString("version"));
        assertEquals("M0001", json.getString("channelID"));
        assertEquals("TestPhone", json.getString("UA"));
        assertEquals("861234567890123", json.getString("terminalID"));
        assertEquals("Android", json.getString("OS"));
        assertEquals("13800000000", json.getString("msisdn"));
        assertEquals(1, json.getInt("eventType"));
        assertEquals("reader1", json.getString("accountName"));
        assertEquals("shelf", json.getString("exCloumn2"));
        // A column the callback left unset is sent as an empty string. duration is absent for an
        // event sent through sendEvent, whose eventType is 1.
        assertEquals("", json.getString("exCloumn1"));
        assertFalse(json.has("duration"));
        JSONObject sent = new JSONObject(json.getString("params"));
        assertEquals("b\"42", sent.getString("bookId"));
        assertEquals("7", sent.getString("page"));
    }

    @Test
    public void recordTimeIsNetworkTimeInGmt8() throws Exception
    {
        // With null params and no callback, the sent JSON has no params key.
        BIMonitor.sendEvent(RuntimeEnvironment.getApplication(), 1002, null, null);

        JSONObject json = receive(1002);
        assertFalse(json.has("params"));
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The time source is 3 x 60 x 60 x 1000 = 10,800,000 ms ahead. Both times, read as GMT+8
        // wall-clock strings, must match local time plus that skew: within 20 s for the recorded
        // event and within 5 s for getNetTime.
        long expected = System.currentTimeMillis() + SKEW;
        assertTrue(Math.abs(format.parse(json.getString("recordTime")).getTime() - expected) < 20000);
        assertTrue(Math.abs(format.parse(BIMonitor.getNetTime()).getTime() - expected) < 5000);
    }

    @Test
    public void timedEventReportsTheDurationItIsGiven() throws Exception
    {
        BIMonitor.syncNetTime();
        // Syncs the network time first, then builds the timed event directly and serializes it
        // without sending it.
        JSONObject json = new ReportEvent(BaseEvent.EVENT_TYPE_TIME, 1005, null, event -> event.setDuration(1500)).toJson();
        assertEquals(2, json.getInt("eventType"));
        assertEquals(1500, json.getLong("duration"));
    }

    @Test
    public void closedSwitchOnlyLogs() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        BIMonitor.enableDebug();
        // BISwitch.enabled is static, so it is restored in finally. That keeps later tests sending
        // even if the call throws.
        BISwitch.enabled = false;
        try
        {
            BIMonitor.sendEvent(app, 1003, null, null);
        }
        finally
        {
            BISwitch.enabled = true;
        }
        assertTrue(ShadowLog.getLogsForTag("BIMonitor").stream()
                .anyMatch(log -> "the BISwitch is closed".equals(log.msg)));

        // Waiting for the later event 1004 means the endpoint's event list is checked only after a
        // send made after 1003 has arrived.
        BIMonitor.sendEvent(app, 1004, null, null);
        receive(1004);
        assertTrue(endpoint.events().stream().noneMatch(event -> event.optLong("eventID") == 1003));
    }
}
