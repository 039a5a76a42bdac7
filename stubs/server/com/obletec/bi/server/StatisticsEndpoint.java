/*
 * Stand-in for the statistics server that UrlConfig names (POST <baseUrl>/etl/client). It runs on
 * loopback, keeps every JSON event POSTed to it and answers with the count it holds. start() points
 * the system property bi.baseUrl, which UrlConfig reads, at it.
 */
package com.obletec.bi.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsEndpoint
{
    private static StatisticsEndpoint instance;

    private final List<JSONObject> events = new ArrayList<>();

    public static synchronized StatisticsEndpoint start() throws IOException
    {
        if (instance == null)
        {
            StatisticsEndpoint endpoint = new StatisticsEndpoint();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/etl/client", endpoint::handle);
            server.start();
            System.setProperty("bi.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
            instance = endpoint;
        }
        return instance;
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        int status;
        String answer;
        try
        {
            if (!"POST".equals(exchange.getRequestMethod()))
            {
                throw new JSONException("only POST is served");
            }
            JSONObject event = new JSONObject(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this)
            {
                events.add(event);
                notifyAll();
                answer = new JSONObject().put("received", events.size()).toString();
            }
            status = 200;
        }
        catch (JSONException e)
        {
            status = 400;
            answer = "{}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    /** The events received so far. */
    public synchronized List<JSONObject> events()
    {
        return new ArrayList<>(events);
    }

    /** Waits up to timeoutMs for the event with this eventID; null if none came. */
    public synchronized JSONObject awaitEvent(long eventId, long timeoutMs) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true)
        {
            for (JSONObject event : events)
            {
                if (event.optLong("eventID") == eventId)
                {
                    return event;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0)
            {
                return null;
            }
            wait(left);
        }
    }
}
