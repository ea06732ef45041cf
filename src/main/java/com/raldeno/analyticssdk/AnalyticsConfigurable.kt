package com.raldeno.analyticssdk

interface AnalyticsConfigurable: AppsFlyerConfigurable, CastleBeaconConfigurable {

    /**
     * Defaults to no listeners, so deep links are dropped unless this is overridden.
     */
    val analyticListeners: List<AnalyticListener>
        get() = emptyList()

}
