package com.obbefen.arleague.arshow.host;

import android.net.TrafficStats;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The device's traffic counters (registered in robolectric.properties): what the app has received,
 * the bytes the backend stand-in has sent it, counted for the app's uid and in the device's total.
 * Other uids' counters are not supported, as on a device that keeps them private.
 */
@Implements(TrafficStats.class)
public class DeviceTrafficStats extends ShadowTrafficStats {

    @Implementation
    protected static long getUidRxBytes(int uid) {
        return uid == RuntimeEnvironment.getApplication().getApplicationInfo().uid ? backend.BackendServer.sent.get() : TrafficStats.UNSUPPORTED;
    }

    @Implementation
    protected static long getTotalRxBytes() {
        return backend.BackendServer.sent.get();
    }
}
