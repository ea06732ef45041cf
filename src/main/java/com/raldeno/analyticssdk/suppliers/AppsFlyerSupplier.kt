/*
 * Forwards analytics to the AppsFlyer SDK singleton and keeps some dimensions locally, so debug
 * requests and event headers can carry them. applyConfig calls the superclass, then initialises
 * and starts the SDK with the dev key, channel, currency and domain from the config. setValue
 * stores the user id and currency both in the SDK and in fields that createRequest reads. Every
 * other dimension goes into additionalData, which addHeaderAttributes turns into a JSON header on
 * each dispatched or debug event.
 */
package com.raldeno.analyticssdk.suppliers

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import com.appsflyer.AppsFlyerLib
import com.raldeno.analyticssdk.AnalyticsConfigurable
import com.raldeno.analyticssdk.Dimension
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.tracking.DebugTrackingRequest

object AppsFlyerSupplier : TrackingSupplier() {

    @SuppressLint("StaticFieldLeak")
    private var appsFlyerLib: AppsFlyerLib = AppsFlyerLib.getInstance()

    override val supplier = Supplier.APPSFLYER

    /**
     * Last currency code passed to setValue. It is null until then; the currency set in
     * applyConfig is not stored here.
     */
    private var currencyCode: String? = null

    private var userId: String? = null

    /**
     * Holds every dimension other than user id and currency, keyed by analytics name. The whole
     * map is sent to the SDK again on each change, and addHeaderAttributes reads three keys from
     * it.
     */
    private val additionalData = HashMap<String, Any>()

    override fun createRequest(eventName: String) = DebugTrackingRequest(eventName, configId).also { request ->
        request.userID = userId
        request.currencyCode = currencyCode
    }

    override fun sendDebugEvent(name: String, attributes: Map<String, Any>?) {
        // A null attribute map sends nothing. Otherwise a copy of the map gets the header entry,
        // so the caller's map is not changed.
        attributes?.toMutableMap()
            ?.apply { addHeaderAttributes(this) }
            ?.also { super.sendDebugEvent(name, it) }
    }

    override fun setValue(value: String, dimension: Dimension, attributes: Map<String, Any>?) {
        when (dimension) {
            Dimension.USER_ID -> {
                appsFlyerLib.setCustomerUserId(value)
                userId = value
            }
            Dimension.CURRENCY_CODE -> {
                appsFlyerLib.setCurrencyCode(value)
                currencyCode = value
            }
            else -> {
                // Setting the same dimension again overwrites its earlier value.
                additionalData[dimension.analyticsName] = value
                appsFlyerLib.setAdditionalData(additionalData)
            }
        }
    }

    override fun applyConfig(config: AnalyticsConfigurable) {
        super.applyConfig(config)
        appsFlyerLib.run {
            init(config.appsFlyerDevKey, null, appConfig.context)
            setOutOfStore(config.channel)
            setCollectOaid(true)
            setCollectIMEI(false)
            if (Device.androidId.orEmpty().isNotBlank()) {
                setAndroidIdData(Device.androidId.orEmpty())
            }
            setCurrencyCode(config.currencyCode)
            setDebugLog(appConfig.isDebug)
            setHost("", config.appsFlyerDomain)
            start(appConfig.context)
        }
    }

    override fun dispatchEvent(name: String, attributes: Map<String, Any>?) {
        attributes?.toMutableMap()?.apply {
            addHeaderAttributes(this)
            appsFlyerLib.logEvent(appConfig.context, name, this)
        }
    }

    /**
     * Builds a three-entry map whose correlationId comes from the APP_INSTALL_ID dimension. It
     * stores that map, serialized to a JSON string, under "header" in the given attributes, and
     * returns the map itself.
     */
    @VisibleForTesting
    fun addHeaderAttributes(attributes: MutableMap<String, Any>) = mapOf(
        "correlationId" to additionalData[Dimension.APP_INSTALL_ID.analyticsName],
        Dimension.TENANT_ID.analyticsName to additionalData[Dimension.TENANT_ID.analyticsName],
        Dimension.CLIENT_ID.analyticsName to additionalData[Dimension.CLIENT_ID.analyticsName],
    ).also {
        val headerAdapter = moshi.adapter(Map::class.java)
        attributes["header"] = headerAdapter.toJson(it)
    }
}
