/*
 * Supplies the analytics SDK with its settings by implementing AnalyticsConfigurable. Every value
 * except analyticListeners is a getter, so it is read again from appConfig, the channel reader or
 * the feature flag on each access. The listener list is built once, when the object is
 * constructed, and sends SDK callbacks to AppAnalytics.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.analyticssdk.AnalyticListener
import com.raldeno.analyticssdk.AnalyticsConfigurable
import com.raldeno.appkit.common.appConfig
import com.raldeno.pandakit.utils.Feature
import com.meituan.android.walle.WalleChannelReader

internal class AnalyticsConfiguration : AnalyticsConfigurable {
    override val currencyCode: String
        get() = "GBP"

    override val channel: String
        get() = WalleChannelReader.getChannel(appConfig.context) ?: "google play"

    override val castleApiKey: String
        get() = "YOUR_CASTLE_PUBLISHABLE_KEY"

    override val appsFlyerDevKey: String
        get() = "YOUR_APPSFLYER_DEV_KEY"

    override val appsFlyerDomain: String
        get() {
            return if (Feature.DISABLE_APPSFLYER_CDN.isEnabled()) {
                "appsflyer.com"
            } else {
                "appsflyer-cn.com"
            }
        }

    override val installId: String
        get() = appConfig.installId

    override val analyticListeners: List<AnalyticListener> = listOf(AppAnalytics)
}
