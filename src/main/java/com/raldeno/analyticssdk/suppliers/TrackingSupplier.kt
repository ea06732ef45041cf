/*
 * Base class for analytics suppliers that send debug tracking events through a Retrofit-created
 * service. Subclasses provide the supplier identity and their own event dispatch. In
 * sendDebugEvent, createRequest builds the request, non-null attributes gain a client timestamp,
 * and the request is posted on a coroutine so the caller is never blocked. applyConfig should run
 * before events are sent so that configId carries the install id into each request.
 */
package com.raldeno.analyticssdk.suppliers

import com.raldeno.analyticssdk.AnalyticsConfigurable
import com.raldeno.analyticssdk.Dimension
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.isoDateString
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.tracking.DebugTrackingRequest
import com.raldeno.appservice.tracking.DebugTrackingService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime

abstract class TrackingSupplier {
    companion object {
        const val CLIENT_TIMESTAMP = "clientTimestamp"
    }

    var configId = ""
    val trackingService: DebugTrackingService = ApiClient.retrofit.create(DebugTrackingService::class.java)
    open fun createRequest(eventName: String): DebugTrackingRequest {
        return DebugTrackingRequest(eventName, configId)
    }

    open fun sendDebugEvent(name: String, attributes: Map<String, Any>?) {
        Logger.debug("""eventName: $name, supplier: ${supplier.name}, attributes: $attributes""")
        val request = createRequest(name)
        // Null attributes stay null, so the request has no parameters; otherwise the map gains a
        // clientTimestamp entry that replaces any existing key of that name.
        val wrappedAttributes = if(attributes != null) {
            val time = DateTime.now()
            attributes + Pair(CLIENT_TIMESTAMP, time.isoDateString)
        } else null
        request.parameters = wrappedAttributes
        // Send failures are caught and logged, so they never reach the caller.
        GlobalScope.launch {
            try {
                trackingService.sendTracking(supplier.toString(), request)
            } catch (e: Exception) {
                Logger.debug("PaperDragon error", e)
            }
        }
    }

    abstract val supplier: Supplier

    abstract fun dispatchEvent(name: String, attributes: Map<String, Any>?)
    /**
     * Does nothing by default; subclasses override it to record a dimension value.
     */
    open fun setValue(value: String, dimension: Dimension, attributes: Map<String, Any>? = null) {

    }

    open fun applyConfig(config: AnalyticsConfigurable) {
        this.configId = config.installId
    }
}
