/*
 * Adapts the analytics supplier interface to the OmniTracking library. User and client dimensions
 * go to its setters, and events with recognised names go to its tracker. applyConfig installs
 * OmniTrackerImpl as the only tracker, starts the library with the install id and ties it to the
 * process lifecycle. It also fetches the OAID in the background. OmniTrackerImpl then sends
 * tracked entries back through sendDebugEvent in debug and RC builds, so that method is the debug
 * path for every Omni entry.
 */
package com.raldeno.analyticssdk.suppliers

import androidx.lifecycle.ProcessLifecycleOwner
import com.appsflyer.oaid.OaidClient
import com.raldeno.analyticssdk.AnalyticsConfigurable
import com.raldeno.analyticssdk.Dimension
import com.raldeno.analyticssdk.Supplier
import com.raldeno.analyticssdk.handleTrackingException
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.isPageViewEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

internal object OmniTrackingSupplier : TrackingSupplier() {

    override val supplier: Supplier
        get() = Supplier.OMNI_TRACKING

    private const val INTERNAL_REQUEST_KEY = "internalRequest"

    /**
     * Each supported dimension passes its value through unchanged, and properties are ignored
     * here.
     */
    override fun setValue(value: String, dimension: Dimension, properties: Map<String, Any>?) {
        when (dimension) {
            Dimension.TENANT_ID -> {
                OmniTracking.setTenantId(value)
            }

            Dimension.CLIENT_ID -> {
                OmniTracking.setClientId(value)
            }

            Dimension.USER_ID -> {
                OmniTracking.setCustomerId(value)
            }

            Dimension.GENDER -> {
                OmniTracking.setUserGender(value)
            }

            Dimension.USER_BENEFITS -> {
                OmniTracking.setUserBenefits(value)
            }

            Dimension.CLIENT_GENDER -> {
                OmniTracking.setClientGender(value)
            }

            Dimension.APP_COUNTRY -> {
                OmniTracking.setClientCountry(value)
            }

            Dimension.CLIENT_LANGUAGE -> {
                OmniTracking.setClientLanguage(value)
            }

            Dimension.PUSH_STATUS -> {
                OmniTracking.setPushStatus(value)
            }

            Dimension.GEO_LOCATION_COUNTRY -> {
                OmniTracking.setGeoLocation(value)
            }

            Dimension.GEO_LOCATION_STATE -> {
                OmniTracking.setGeoLocationState(value)
            }

            Dimension.GEO_LOCATION_CITY -> {
                OmniTracking.setGeoLocationCity(value)
            }

            // String.toBoolean is true only for "true", ignoring case, so values such as "1" or
            // "yes" set false.
            Dimension.SIGNED_IN -> {
                OmniTracking.setLogged(value.toBoolean())
            }

            Dimension.IS_CUSTOMER -> {
                OmniTracking.setCustomer(value.toBoolean())
            }

            Dimension.USER_TYPE -> {
                OmniTracking.setAccessTier(value)
            }

            Dimension.VIEW_CURRENCY -> {
                OmniTracking.setViewCurrency(value)
            }

            else -> {
                // Unsupported dimensions are only logged, never rejected with an error.
                Logger.debug("Unsupported dimension for OmniTracking $dimension")
            }
        }
    }

    /**
     * Names that findByValue does not match are dropped without any log.
     */
    override fun dispatchEvent(name: String, properties: Map<String, Any>?) {
        OmniTracking.EventName.findByValue(name)?.let { omniEvent ->
            var props = properties ?: emptyMap()
            // Page views are flagged as internal requests unless the flag is already set
            if (omniEvent.isPageViewEvent() && props[INTERNAL_REQUEST_KEY] == null)
                // For a page view with null properties the result is {internalRequest=true}. A
                // caller's explicit false is kept, because the check only looks for a missing key.
                props = props.plus(Pair(INTERNAL_REQUEST_KEY, true))
            OmniTracking.track(omniEvent, props)
        }
    }

    /**
     * The send runs on GlobalScope, so this returns at once and failures never reach the caller.
     */
    override fun sendDebugEvent(name: String, properties: Map<String, Any>?) {
        Logger.debug("eventName: $name, supplier: ${supplier.name}, attributes: $properties")
        GlobalScope.launch {
            try {
                trackingService.sendTrackingMap(
                    supplier.toString(),
                    properties ?: emptyMap()
                )
            } catch (ex: Exception) {
                // Failures go through handleTrackingException only when the stored flag is exactly
                // true; null or false only logs them.
                if (KeyValueStore.enableOmniToast == true) {
                    handleTrackingException(Supplier.OMNI_TRACKING, ex)
                }
                Logger.debug("Omni PaperDragon error", ex)
            }
        }
    }

    /**
     * Assigning the list replaces any earlier trackers, so entries reach only
     * OmniTrackerImpl.send.
     */
    override fun applyConfig(config: AnalyticsConfigurable) {
        super.applyConfig(config)
        OmniTracking.omniTrackers = listOf(OmniTrackerImpl)
        OmniTracking.initialize(config.installId)
        ProcessLifecycleOwner.get().lifecycle.addObserver(OmniTracking)
        OmniTracking.setMarketType(config.marketType)

        // The OAID client waits at most one second. The advertising id is set only when fetch
        // returns info, and any exception is logged and swallowed.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val oaidClient =
                    OaidClient(appConfig.context, 1, TimeUnit.SECONDS)
                oaidClient.fetch()?.let { info ->
                    Logger.debug("Fetch OAID ${info.id}")
                    OmniTracking.setAdvertisingId(info.id)
                }
            } catch (ex: java.lang.Exception) {
                Logger.debug("Fetch OAID failed", ex)
            }
        }
    }
}
