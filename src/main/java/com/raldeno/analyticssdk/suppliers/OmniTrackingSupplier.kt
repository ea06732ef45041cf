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

    override fun setValue(value: String, dimension: Dimension, properties: Map<String, Any>?) {
        when (dimension) {
            Dimension.TENANT_ID -> {
                OmniTracking.tenantId = value
            }

            Dimension.CLIENT_ID -> {
                OmniTracking.clientId = value
            }

            Dimension.USER_ID -> {
                OmniTracking.customerId = value
            }

            Dimension.GENDER -> {
                OmniTracking.userGender = value
            }

            Dimension.USER_BENEFITS -> {
                OmniTracking.userBenefits = value
            }

            Dimension.CLIENT_GENDER -> {
                OmniTracking.clientGender = value
            }

            Dimension.APP_COUNTRY -> {
                OmniTracking.clientCountry = value
            }

            Dimension.CLIENT_LANGUAGE -> {
                OmniTracking.clientLanguage = value
            }

            Dimension.PUSH_STATUS -> {
                OmniTracking.pushStatus = value
            }

            Dimension.GEO_LOCATION_COUNTRY -> {
                OmniTracking.geoLocation = value
            }

            Dimension.GEO_LOCATION_STATE -> {
                OmniTracking.geoLocationState = value
            }

            Dimension.GEO_LOCATION_CITY -> {
                OmniTracking.geoLocationCity = value
            }

            Dimension.SIGNED_IN -> {
                // Only "true", in any letter case, gives true. Any other text, including an empty
                // string, sets false.
                OmniTracking.logged = value.toBoolean()
            }

            Dimension.IS_CUSTOMER -> {
                OmniTracking.customer = value.toBoolean()
            }

            Dimension.USER_TYPE -> {
                OmniTracking.accessTier = value
            }

            Dimension.VIEW_CURRENCY -> {
                OmniTracking.viewCurrency = value
            }

            else -> {
                // Other dimensions are only logged. OmniTracking state stays unchanged.
                Logger.debug("Unsupported dimension for OmniTracking $dimension")
            }
        }
    }

    override fun dispatchEvent(name: String, properties: Map<String, Any>?) {
        // Names that match no OmniTracking event are silently dropped.
        OmniTracking.EventName.findByValue(name)?.let { omniEvent ->
            var props = properties ?: emptyMap()
            // Page views are flagged as internal requests unless the flag is already set
            if (omniEvent.isPageViewEvent() && props[INTERNAL_REQUEST_KEY] == null)
                // plus builds a new map, so the caller's properties are never modified.
                props = props.plus(Pair(INTERNAL_REQUEST_KEY, true))
            OmniTracking.track(omniEvent, props)
        }
    }

    override fun debugTagEvent(name: String, properties: Map<String, Any>?) {
        Logger.debug("eventName: $name, supplier: ${supplier.name}, attributes: $properties")
        // Fire-and-forget: this returns before the send finishes. Failures are caught here and
        // never reach the caller.
        GlobalScope.launch {
            try {
                trackingService.sendTrackingMap(
                    supplier.toString(),
                    properties ?: emptyMap()
                )
            } catch (ex: Exception) {
                // A null flag counts as off, so the error toast shows only when explicitly
                // enabled.
                if (KeyValueStore.enableOmniToast == true) {
                    handleTrackingException(Supplier.OMNI_TRACKING, ex)
                }
                Logger.debug("Omni PaperDragon error", ex)
            }
        }
    }

    override fun setup(config: AnalyticsConfigurable) {
        super.setup(config)
        ProcessLifecycleOwner.get().lifecycle.addObserver(OmniTracking)
        OmniTracking.omniTrackers = listOf(OmniTrackerImpl)
        OmniTracking.initialize(config.omniTrackingConfig)
        OmniTracking.marketType = config.marketType

        // Runs on the IO dispatcher so setup does not block. The client waits up to 1 second. A
        // null result leaves advertisingId unchanged, and errors are only logged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val oaidClient =
                    OaidClient(appConfig.context, 1, TimeUnit.SECONDS)
                oaidClient.fetch()?.let { info ->
                    Logger.debug("Fetch OAID ${info.id}")
                    OmniTracking.advertisingId = info.id
                }
            } catch (ex: java.lang.Exception) {
                Logger.debug("Fetch OAID failed", ex)
            }
        }
    }
}
