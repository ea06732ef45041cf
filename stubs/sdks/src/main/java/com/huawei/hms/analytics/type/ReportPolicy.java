// Stand-in for Huawei HMS Analytics' ReportPolicy (com.huawei.hms:hianalytics, not served): when kept
// events would be reported; ON_SCHEDULED_TIME_POLICY carries its interval in seconds.
package com.huawei.hms.analytics.type;

public enum ReportPolicy {
    ON_SCHEDULED_TIME_POLICY,
    ON_MOVE_BACKGROUND_POLICY;

    private long threshold;

    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }
}
