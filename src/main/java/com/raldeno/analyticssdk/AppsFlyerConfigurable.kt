package com.raldeno.analyticssdk

/**
 * Every supplier receives these through AnalyticsSdk.init.
 */
interface AppsFlyerConfigurable {
    val devKey: String
    val appId: String
    val oneLinkId: String
    val oneLinkHost: String
    val customerUserId: String
}
