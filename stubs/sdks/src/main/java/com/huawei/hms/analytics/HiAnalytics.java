// Stand-in for Huawei HMS Analytics' HiAnalytics entry point (com.huawei.hms:hianalytics, not served):
// one HiAnalyticsInstance per process.
package com.huawei.hms.analytics;

import android.content.Context;

public final class HiAnalytics {
    private static final HiAnalyticsInstance INSTANCE = new HiAnalyticsInstance();

    private HiAnalytics() {
    }

    public static HiAnalyticsInstance getInstance(Context context) {
        return INSTANCE;
    }
}
