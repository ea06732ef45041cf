// Stand-in for Castle's CastleConfiguration (io.castle.android:castle v3, not served): the settings the
// app gives Castle.configure, built with CastleConfiguration.Builder. Not the project's own
// io.castle.highwind.
package io.castle.android;

import java.util.ArrayList;
import java.util.List;

public final class CastleConfiguration {
    private final String publishableKey;
    private final int maxQueueLimit;
    private final boolean debugLoggingEnabled;
    private final List<String> baseURLAllowList;

    private CastleConfiguration(Builder builder) {
        publishableKey = builder.publishableKey;
        maxQueueLimit = builder.maxQueueLimit;
        debugLoggingEnabled = builder.debugLoggingEnabled;
        baseURLAllowList = builder.baseURLAllowList;
    }

    public static final class Builder {
        private String publishableKey;
        private int maxQueueLimit;
        private boolean debugLoggingEnabled;
        private List<String> baseURLAllowList = new ArrayList<>();

        public Builder publishableKey(String publishableKey) {
            this.publishableKey = publishableKey;
            return this;
        }

        public Builder maxQueueLimit(int maxQueueLimit) {
            this.maxQueueLimit = maxQueueLimit;
            return this;
        }

        public Builder debugLoggingEnabled(boolean debugLoggingEnabled) {
            this.debugLoggingEnabled = debugLoggingEnabled;
            return this;
        }

        public Builder baseURLAllowList(List<String> baseURLAllowList) {
            this.baseURLAllowList = new ArrayList<>(baseURLAllowList);
            return this;
        }

        public CastleConfiguration build() {
            return new CastleConfiguration(this);
        }
    }
}
