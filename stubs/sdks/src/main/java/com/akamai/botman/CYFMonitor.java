// Stand-in for the Akamai Bot Manager SDK's CYFMonitor (private SDK, not served).
// No sensor runs here: the sensor data is always the empty string.
package com.akamai.botman;

import android.app.Application;

public final class CYFMonitor {
    private CYFMonitor() {
    }

    public static void initialize(Application application) {
    }

    public static String getSensorData() {
        return "";
    }
}
