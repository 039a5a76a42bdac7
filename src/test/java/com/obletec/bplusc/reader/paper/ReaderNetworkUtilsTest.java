/*
 * Checks that ReaderNetworkUtils builds its URLs from the host and page of the server environment
 * in force, and that it reports no network when Wi-Fi is on but no network is connected. The
 * static ApkInstaller.serverEnvironment is reset after each test.
 */
package com.obletec.bplusc.reader.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.ServerEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ReaderNetworkUtilsTest {

    @After
    public void formal() {
        // The environment is static, so a test that switches to TEST must not leave it set for
        // later tests.
        ApkInstaller.serverEnvironment = ServerEnvironment.FORMAL;
    }

    @Test
    public void urlsFollowTheServerEnvironmentInForce() {
        // The argument is appended after "vt=3"; a blank argument adds nothing.
        assertEquals("http://wap.reader.example/bbc/p/fb_pl.jsp?vt=3&bid=7", ReaderNetworkUtils.buildPlayUrl("&bid=7"));
        assertEquals("http://wap.reader.example/bbc/p/fb_pl.jsp?vt=3", ReaderNetworkUtils.buildPlayUrl("  "));
        // Type 4 selects the mytj.jsp page under cbc, and the id is appended as "&bid=".
        assertEquals("http://wap.reader.example/cbc/p/mytj.jsp?vt=3&bid=7", ReaderNetworkUtils.buildUrlForType(4, "7"));

        ApkInstaller.serverEnvironment = ServerEnvironment.TEST;
        assertEquals("http://203.0.113.10:8086/bbc/p/test_ply.jsp?vt=3&bid=7", ReaderNetworkUtils.buildPlayUrl("&bid=7"));
        // A null id adds no bid parameter.
        assertEquals("http://203.0.113.10:8086/bbc/p/test_ply.jsp?vt=3", ReaderNetworkUtils.buildUrlForType(1, null));
    }

    @Test
    public void wifiSwitchedOnButNotConnectedIsNoNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default connectivity counts as a network.
        assertTrue(ReaderNetworkUtils.isNetworkAvailable(app));

        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // Both Wi-Fi and mobile are marked disconnected, so enabling Wi-Fi alone must not make the
        // network count as available.
        for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(ReaderNetworkUtils.isNetworkAvailable(app));
    }
}
