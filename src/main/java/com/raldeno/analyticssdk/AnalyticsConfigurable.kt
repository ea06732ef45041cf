package com.raldeno.analyticssdk

interface AnalyticsConfigurable: AppsFlyerConfigurable, CastleBeaconConfigurable {

    /**
     * Defaults to no listeners, so deep links are dropped unless this is overridden.
     */
    val analyticListeners: List<AnalyticListener>
        get() = emptyList()

    /**
     * Omni's market type; empty by default, which leaves it out of the tracked entries.
     */
    val marketType: String
        get() = ""

}
