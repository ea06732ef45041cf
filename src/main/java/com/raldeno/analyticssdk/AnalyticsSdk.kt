/*
 * Fans analytics calls out to a fixed set of tracking suppliers keyed by Supplier. init must run
 * first: it stores the configuration that deep-link dispatch reads and pushes it into every
 * registered supplier. trackEvent and setValue forward only to suppliers in the caller's filter
 * set, and they log any exception instead of rethrowing it.
 */
package com.raldeno.analyticssdk

import android.net.Uri
import com.raldeno.analyticssdk.suppliers.AppsFlyerSupplier
import com.raldeno.analyticssdk.suppliers.CastleSupplier
import com.raldeno.analyticssdk.suppliers.HuaweiAnalyticsSupplier
import com.raldeno.analyticssdk.suppliers.OmniTrackingSupplier
import com.raldeno.analyticssdk.suppliers.TrackingSupplier
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.isPageViewEvent

object AnalyticsSdk {

    /**
     * Built on first access, which reads the app package name; Huawei is registered only when that
     * name lacks "hmt", so lookups for it may return null.
     */
    val trackingSuppliers: Map<Supplier, TrackingSupplier> by lazy {
        buildMap<Supplier, TrackingSupplier> {
            put(Supplier.APPSFLYER, AppsFlyerSupplier)
            put(Supplier.CASTLE, CastleSupplier)
            put(Supplier.OMNI_TRACKING, OmniTrackingSupplier)
            if(isHMT().not()) {
                put(Supplier.HUAWEI_ANALYTICS, HuaweiAnalyticsSupplier)
            }
        }
    }

    private var config: AnalyticsConfigurable? = null

    /**
     * Does nothing before init, since config is still null.
     */
    fun dispatchDeepLink(deepLink: Uri?, uniqueViewId: String) {
        config?.analyticListeners?.forEach {
            it.onDeepLink(deepLink, uniqueViewId)
        }
    }

    fun init(config: AnalyticsConfigurable) {
        this.config = config
        trackingSuppliers.forEach {
            it.value.applyConfig(config)
        }
    }

    fun trackEvent(event: String,
            data: Map<String, Any>?,
            filteredSuppliers: Set<Supplier>) {

        try {
            trackingSuppliers.filterKeys { it in filteredSuppliers}.apply {
                forEach { (supplier, protocol) ->
                    protocol.dispatchEvent(event, data)
                    // In debug builds, every filtered supplier except Omni also gets a debug copy
                    // of the event.
                    if (appConfig.isDebug && supplier != Supplier.OMNI_TRACKING) {
                        protocol.sendDebugEvent(event, data)
                    }
                }
            }

            // Page view events reach Huawei even when it is not in filteredSuppliers; an exception
            // from any supplier above skips this step and the suppliers after it.
            OmniTracking.EventName.findByValue(event)?.also {
                if (it.isPageViewEvent()) {
                    trackingSuppliers[Supplier.HUAWEI_ANALYTICS]?.dispatchEvent(event, data)
                }
            }
        } catch (err: Exception) {

            Logger.error("Tag event error", err)

        }
    }


    fun setValue(value: String,
            forDimension: Dimension,
            filteredSuppliers: Set<Supplier>,
            data: Map<String, Any>? = null) {
        try {
            trackingSuppliers.filterKeys {
                it in filteredSuppliers
            }.apply {
                forEach { (_, protocol) ->
                    protocol.setValue(value, forDimension, data)
                }
            }
        } catch (err: Exception) {
            Logger.error("Set value error", err)
        }
    }
}

private fun isHMT() = appConfig.context.packageName.contains("hmt")
