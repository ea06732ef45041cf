/*
 * Reports page views to Huawei Analytics. applyConfig enables ad-id collection and sets the
 * channel and a correlationId user profile. It also schedules uploads every ten minutes and
 * whenever the app moves to the background. Every dispatched event, whatever its name, is logged
 * as a $PageView whose $PageName joins the viewType and viewSubType attributes.
 */
package com.raldeno.analyticssdk.suppliers

import androidx.core.os.bundleOf
import com.raldeno.analyticssdk.AnalyticsConfigurable
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.appConfig
import com.huawei.hms.analytics.HiAnalytics
import com.huawei.hms.analytics.type.ReportPolicy
import java.util.HashSet

private const val VIEW_TYPE = "viewType"
private const val VIEW_SUBTYPE = "viewSubType"

object HuaweiAnalyticsSupplier : TrackingSupplier() {

    override val supplier = Supplier.HUAWEI_ANALYTICS

    override fun applyConfig(config: AnalyticsConfigurable) {
        super.applyConfig(config)
        HiAnalytics.getInstance(appConfig.context).run {
            setCollectAdsIdEnabled(true)
            setChannel(config.channel)
            setUserProfile("correlationId", appConfig.correlationId)
            val timePolicy = ReportPolicy.ON_SCHEDULED_TIME_POLICY
            val background = ReportPolicy.ON_MOVE_BACKGROUND_POLICY
            // Report the huawei event in 10 mins regardless of background or foreground
            timePolicy.setThreshold(10 * 60L)
            val hash = HashSet<ReportPolicy>()
            hash.add(timePolicy)
            hash.add(background)
            setReportPolicies(hash)
        }
    }

    override fun dispatchEvent(name: String, attributes: Map<String, Any>?) {
        bundleOf(
            "\$PageName" to "${attributes?.get(VIEW_TYPE) as? String} : ${attributes?.get(VIEW_SUBTYPE) as? String}"
        ).run {
            HiAnalytics.getInstance(appConfig.context).onEvent("\$PageView", this)
        }
    }
}
