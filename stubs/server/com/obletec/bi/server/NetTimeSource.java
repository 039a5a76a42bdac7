/*
 * Stand-in for the network-time host that BIMonitor.syncNetTime reads: a loopback HTTP server that
 * answers every request with an empty 200 whose Date header is its clock (this machine's time plus
 * a skew that only a test sets). start() points the system property bi.timeUrl at it.
 */
package com.obletec.bi.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class NetTimeSource
{
    private static NetTimeSource instance;

    private volatile long skewMillis;

    public static synchronized NetTimeSource start() throws IOException
    {
        if (instance == null)
        {
            NetTimeSource source = new NetTimeSource();
            ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread thread = new Thread(() -> source.serve(socket), "NetTimeSource");
            thread.setDaemon(true);
            thread.start();
            System.setProperty("bi.timeUrl", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            instance = source;
        }
        return instance;
    }

    public void setSkew(long millis)
    {
        skewMillis = millis;
    }

    private void serve(ServerSocket socket)
    {
        while (true)
        {
            try (Socket client = socket.accept())
            {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty())
                {
                    // request line and headers: the answer is the same for any path
                }
                String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(
                        Instant.ofEpochMilli(System.currentTimeMillis() + skewMillis).atOffset(ZoneOffset.UTC));
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nDate: " + date
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            catch (IOException e)
            {
                if (socket.isClosed())
                {
                    return;
                }
            }
        }
    }
}
