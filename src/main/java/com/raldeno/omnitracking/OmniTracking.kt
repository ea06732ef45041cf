/*
 * Singleton entry point for tracking that also acts as a lifecycle observer. initialize creates a
 * TrackingSyncManager around an entry builder carrying the correlation id, and each setter and
 * track call then forwards to that manager or its builder. Until initialize runs, manager is null,
 * so every setter, track and lifecycle callback does nothing and the values or events are dropped
 * rather than queued. Starting the lifecycle owner starts the manager and stopping it resets its
 * upload work. Entries are typed for a lazily created FileStore under a fixed key.
 */
package com.raldeno.omnitracking

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.raldeno.appkit.store.FileStore
import com.raldeno.omnitracking.entry.TrackingEntry
import com.raldeno.omnitracking.entry.TrackingEntryBuilder
import com.raldeno.omnitracking.manager.TrackingSyncManager

object OmniTracking : DefaultLifecycleObserver {

    enum class EventName(val value: String) {
        GENERIC_PAGE_VISITED("GenericPageVisited"),
        CHECKOUT_PAGE_VISITED("CheckoutPageVisited"),
        LISTING_PAGE_VISITED("ListingPageVisited"),
        PRODUCT_PAGE_VISITED("ProductPageVisited"),
        PAGE_ACTION("PageAction"),
        SYSTEM_ACTION("SystemAction");

        companion object {
            /**
             * Linear search over all constants with an exact, case-sensitive match on the wire
             * string: "PageAction" gives PAGE_ACTION, while "pageaction" gives null.
             */
            fun findByValue(value: String): EventName? = values().find { it.value == value }
        }
    }

    /**
     * Calling initialize again replaces the manager and its builder, so values set earlier through
     * the setters stay on the discarded builder.
     */
    private var manager: TrackingSyncManager? = null

    internal val store: FileStore<TrackingEntry> by lazy { FileStore("tracking") }

    var omniTrackers: List<OmniTracker> = listOf()

    /**
     * These callbacks only take effect once this object is registered with a lifecycle and
     * initialize has run.
     */
    override fun onStart(owner: LifecycleOwner) {
        manager?.start()
    }

    override fun onStop(owner: LifecycleOwner) {
        manager?.resetUploadWork()
    }

    fun setAccessTier(accessTier: String) {
        manager?.entryBuilder?.setAccessTier(accessTier)
    }

    fun setAdvertisingId(advertisingId: String) {
        // An all-zero advertising id is passed on as no id.
        manager?.entryBuilder?.setClientAdvertisingId(
            advertisingId.takeIf { it != "00000000-0000-0000-0000-000000000000" }
        )
    }

    fun setClientCountry(clientCountry: String) {
        manager?.entryBuilder?.setClientCountry(clientCountry)
    }

    fun setClientGender(clientGender: String) {
        manager?.entryBuilder?.setClientGender(clientGender)
    }

    fun setClientId(clientId: String) {
        manager?.entryBuilder?.setClientId(clientId)
    }

    fun setClientLanguage(clientLanguage: String) {
        manager?.entryBuilder?.setClientLanguage(clientLanguage)
    }

    fun setCustomerId(customerId: String) {
        manager?.entryBuilder?.setCustomerId(customerId)
    }

    fun setGeoLocation(geoLocation: String?) {
        manager?.entryBuilder?.setGeoLocation(geoLocation)
    }

    fun setGeoLocationCity(geoLocationCity: String?) {
        manager?.entryBuilder?.setGeoLocationCity(geoLocationCity)
    }

    fun setGeoLocationState(geoLocationState: String?) {
        manager?.entryBuilder?.setGeoLocationState(geoLocationState)
    }

    fun setCustomer(isCustomer: Boolean) {
        manager?.entryBuilder?.setIsCustomer(isCustomer)
    }

    fun setLogged(isLogged: Boolean) {
        manager?.entryBuilder?.setIsLogged(isLogged)
    }

    fun setMarketType(marketType: String) {
        manager?.entryBuilder?.setMarketType(marketType)
    }

    fun setPushStatus(pushStatus: String) {
        manager?.entryBuilder?.setPushStatus(pushStatus)
    }

    fun setTenantId(tenantId: String) {
        manager?.entryBuilder?.setTenantId(tenantId)
    }

    fun setUserBenefits(userBenefits: String?) {
        manager?.entryBuilder?.setUserBenefits(userBenefits)
    }

    fun setUserGender(userGender: String) {
        manager?.entryBuilder?.setUserGender(userGender)
    }

    fun setViewCurrency(viewCurrency: String) {
        manager?.entryBuilder?.setViewCurrency(viewCurrency)
    }

    /**
     * Must run before any setter or track call, since those are no-ops while manager is null.
     */
    fun initialize(correlationId: String) {
        manager = TrackingSyncManager(TrackingEntryBuilder(correlationId = correlationId))
    }

    fun track(name: EventName, attributes: Map<String, Any>) {
        manager?.track(name, attributes)
    }

}
