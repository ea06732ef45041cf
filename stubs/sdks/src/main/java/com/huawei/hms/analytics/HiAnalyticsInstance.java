// Stand-in for Huawei HMS Analytics' HiAnalyticsInstance (com.huawei.hms:hianalytics, not served). It
// keeps the settings and the events it is given; there is no analytics server, so nothing is sent.
package com.huawei.hms.analytics;

import android.os.Bundle;

import com.huawei.hms.analytics.type.ReportPolicy;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HiAnalyticsInstance {
    private boolean collectAdsIdEnabled;
    private String channel;
    private String userId;
    private final Map<String, String> userProfiles = new HashMap<>();
    private final Set<ReportPolicy> reportPolicies = new HashSet<>();
    private final List<Map.Entry<String, Bundle>> events = new ArrayList<>();

    HiAnalyticsInstance() {
    }

    public synchronized void setCollectAdsIdEnabled(boolean enabled) {
        collectAdsIdEnabled = enabled;
    }

    public synchronized void setChannel(String channel) {
        this.channel = channel;
    }

    public synchronized void setUserProfile(String name, String value) {
        userProfiles.put(name, value);
    }

    public synchronized void setReportPolicies(Set<ReportPolicy> policies) {
        reportPolicies.clear();
        reportPolicies.addAll(policies);
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void onEvent(String eventId, Bundle params) {
        events.add(new AbstractMap.SimpleImmutableEntry<>(eventId, new Bundle(params)));
    }
}
