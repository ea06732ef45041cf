/*
 * Assembles tracking entries from a per-builder correlation id, caller-set session fields and
 * per-event attributes. Setters store the latest value of each session field, and every build call
 * reads them all to make a fresh entry. Nothing is reset between builds, so later events reuse
 * earlier settings until they are changed. build puts the tenant, client and customer ids at the
 * top level and nests a parameters map from buildData. That map layers device defaults, session
 * fields, event attributes and the entry's uuid, then drops empty strings; an id that fails to
 * parse yields null instead of throwing.
 */
package com.raldeno.omnitracking.entry

import android.os.Build
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.isoDateString
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.isPageViewEvent
import org.joda.time.DateTime
import java.util.Locale

/**
 * correlationId is written unchanged into every entry this instance builds.
 */
internal class TrackingEntryBuilder(private val correlationId: String) {

    /**
     * Session fields start null and are sent as null-valued parameters until set. tenantId and
     * clientId must hold decimal integer text for build to succeed.
     */
    private var tenantId: String? = null
    private var clientId: String? = null
    private var customerId: String? = null
    private var userGender: String? = null
    private var userBenefits: String? = null
    private var clientAdvertisingId: String? = null
    private var clientGender: String? = null
    private var clientCountry: String? = null
    /**
     * The only field with a starting value; passing null to its setter replaces that default with
     * null.
     */
    private var clientLanguage: String? = DEFAULT_CLIENT_LANGUAGE
    private var pushStatus: String? = null
    private var geoLocation: String? = null
    private var geoLocationState: String? = null
    private var geoLocationCity: String? = null
    private var marketType: String? = null
    private var accessTier: String? = null
    private var isLogged: Boolean? = null
    private var isCustomer: Boolean? = null
    private var viewCurrency: String? = null

    /**
     * Evaluated once when the builder is created, so these device and app values stay fixed for
     * its lifetime. Manufacturer and model text has line breaks, tabs and byte order marks
     * removed. Both consent flags here are constants, unlike the advertising consent, which is
     * computed for each event.
     */
    private val defaultAttributes = mapOf(
        GlobalFieldKeys.DEVICE_OS.keyName to "Android ${Build.VERSION.RELEASE}",
        GlobalFieldKeys.DEVICE_MODEL.keyName to "${Build.MANUFACTURER} ${Build.MODEL}".replace("(\r\n|\n\r|\r|\n|\t|\uFEFF)".toRegex(), ""),
        GlobalFieldKeys.CLIENT_VERSION.keyName to appConfig.appVersion,
        GlobalFieldKeys.CLIENT_SDK_VERSION.keyName to "1.11.0",
        GlobalFieldKeys.DEVICE_ID.keyName to appConfig.context.packageName,
        GlobalFieldKeys.CLIENT_INSTALL_ID.keyName to appConfig.installId,
        GlobalFieldKeys.FUNCTIONAL_CONSENT.keyName to true,
        GlobalFieldKeys.PERFORMANCE_CONSENT.keyName to true,
    )

    /**
     * Each setter overwrites the stored value for all later builds, and null clears it.
     */
    fun setTenantId(tenantId: String?) { this.tenantId = tenantId }

    fun setClientId(clientId: String?) { this.clientId = clientId }

    fun setCustomerId(customerId: String?) { this.customerId = customerId }

    fun setUserGender(userGender: String?) { this.userGender = userGender }

    fun setUserBenefits(userBenefits: String?) { this.userBenefits = userBenefits }

    fun setClientAdvertisingId(clientAdvertisingId: String?) { this.clientAdvertisingId = clientAdvertisingId }

    fun setClientGender(clientGender: String?) { this.clientGender = clientGender }

    fun setClientCountry(clientCountry: String?) { this.clientCountry = clientCountry }

    fun setClientLanguage(clientLanguage: String?) { this.clientLanguage = clientLanguage }

    fun setPushStatus(pushStatus: String?) { this.pushStatus = pushStatus }

    fun setGeoLocation(geoLocation: String?) { this.geoLocation = geoLocation }

    fun setGeoLocationState(geoLocationState: String?) { this.geoLocationState = geoLocationState }

    fun setGeoLocationCity(geoLocationCity: String?) { this.geoLocationCity = geoLocationCity }

    fun setMarketType(marketType: String?) { this.marketType = marketType }

    fun setAccessTier(accessTier: String?) { this.accessTier = accessTier }

    fun setIsLogged(isLogged: Boolean?) { this.isLogged = isLogged }

    fun setIsCustomer(isCustomer: Boolean?) { this.isCustomer = isCustomer }

    fun setViewCurrency(viewCurrency: String?) { this.viewCurrency = viewCurrency }

    /**
     * Any non-null id counts, including an empty string; buildData later drops that empty id while
     * the consent value stays true.
     */
    private fun hasAdvertisingId() = clientAdvertisingId != null

    /**
     * Read at each build, so every entry gets its own client timestamp.
     */
    private fun currentTimestamp(): String = DateTime.now().isoDateString

    private fun deviceLanguage(): String {
        val locale = Locale.getDefault()
        val country = locale.country
        val language = locale.language

        // Both parts are required: locale en_US gives "en-US", while a language-only locale such
        // as en falls back to DEFAULT_LANGUAGE.
        return if (!country.isNullOrEmpty() && !language.isNullOrEmpty()) {
            "$language-$country"
        } else {
            DEFAULT_LANGUAGE
        }
    }

    /**
     * Defaults go in first and session values second. Null session values are kept as map entries
     * here and are not removed later.
     */
    private fun globalAttributes(eventName: OmniTracking.EventName): Map<String, Any?> {
        val baseAttributes = mutableMapOf<String, Any?>()
        baseAttributes.putAll(defaultAttributes)
        baseAttributes.putAll(
            mapOf(
                GlobalFieldKeys.USER_GENDER.keyName to userGender,
                GlobalFieldKeys.USER_BENEFITS.keyName to userBenefits,
                GlobalFieldKeys.DEVICE_LANGUAGE.keyName to deviceLanguage(),
                GlobalFieldKeys.CLIENT_ADVERTISING_ID.keyName to clientAdvertisingId,
                GlobalFieldKeys.ADVERTISING_CONSENT.keyName to hasAdvertisingId(),
                GlobalFieldKeys.CLIENT_COUNTRY.keyName to clientCountry,
                GlobalFieldKeys.CLIENT_LANGUAGE.keyName to clientLanguage,
                GlobalFieldKeys.CLIENT_GENDER.keyName to clientGender,
                GlobalFieldKeys.CLIENT_TIMESTAMP.keyName to currentTimestamp(),
                GlobalFieldKeys.PUSH_STATUS.keyName to pushStatus,
                GlobalFieldKeys.GEO_LOCATION.keyName to geoLocation,
                GlobalFieldKeys.GEO_LOCATION_STATE.keyName to geoLocationState,
                GlobalFieldKeys.GEO_LOCATION_CITY.keyName to geoLocationCity,
                GlobalFieldKeys.MARKET_TYPE.keyName to marketType,
                GlobalFieldKeys.ACCESS_TIER.keyName to accessTier,
                GlobalFieldKeys.IS_LOGGED.keyName to isLogged,
                GlobalFieldKeys.IS_CUSTOMER.keyName to isCustomer
            )
        )

        // viewCurrency is attached only for page view events, so other events carry no such key at
        // all.
        if (eventName.isPageViewEvent()) {
            baseAttributes.putAll(mapOf(GlobalFieldKeys.VIEW_CURRENCY.keyName to viewCurrency))
        }

        return baseAttributes
    }

    // Merges global and event attributes, dropping empty string values
    private fun buildData(eventName: OmniTracking.EventName, attributes: Map<String, Any?>, uuid: String): Map<String, Any?> {
        // With map plus, right-hand keys win: an event attribute overrides a global of the same
        // name, and the uuid argument overrides both.
        val globalAttributes = globalAttributes(eventName) + attributes + mapOf(GlobalFieldKeys.UUID.keyName to uuid)
        // Only empty strings are removed, and null values and other types pass through. Example:
        // attributes with clientCountry set to an empty string replace the session country and
        // then vanish, so the key is absent from the result.
        val allAttributes = globalAttributes.filterNot { it.value is String && (it.value as String).length <= 0 }
        return allAttributes
    }

    /**
     * Returns null when either id is missing or is not an integer. toInt throws
     * NumberFormatException for text like "12a", which is caught and logged.
     */
    fun build(eventName: OmniTracking.EventName, attributes: Map<String, Any?>): TrackingEntry? = try {
        val clientIdAttribute = clientId?.toInt()
        val tenantIdAttribute = tenantId?.toInt()

        if (clientIdAttribute != null && tenantIdAttribute != null) {
            // Inside apply, uuid refers to the new entry's own random id, so the parameters uuid
            // matches the entry's uuid.
            TrackingEntry().apply {
                data[ParamKeys.EVENT.keyName] = eventName.value
                data[ParamKeys.CORRELATION_ID.keyName] = this@TrackingEntryBuilder.correlationId
                data[ParamKeys.TENANT_ID.keyName] = tenantIdAttribute
                data[ParamKeys.CLIENT_ID.keyName] = clientIdAttribute
                data[ParamKeys.PARAMETERS.keyName] = buildData(eventName, attributes, uuid)
                // customerId is optional, and its key is left out entirely when it is unset.
                customerId?.let { data[ParamKeys.CUSTOMER_ID.keyName] = it }
            }
        } else {
            null
        }
    } catch (e: Exception) {
        Logger.debug("Build tracking entry error", e)
        null
    }

    /**
     * Keys of the entry's top-level data map.
     */
    internal enum class ParamKeys(val keyName: String) {
        EVENT("event"),
        CORRELATION_ID("correlationId"),
        TENANT_ID("tenantId"),
        CLIENT_ID("clientId"),
        CUSTOMER_ID("customerId"),
        PARAMETERS("parameters")
    }

    /**
     * Keys inside the nested parameters map; the key sent is keyName, not the constant name.
     */
    internal enum class GlobalFieldKeys(val keyName: String) {
        USER_GENDER("userGender"),
        USER_BENEFITS("userBenefits"),
        DEVICE_OS("deviceOS"),
        DEVICE_MODEL("device"),
        DEVICE_LANGUAGE("deviceLanguage"),
        CLIENT_VERSION("clientVersion"),
        CLIENT_SDK_VERSION("clientSDKVersion"),
        CLIENT_INSTALL_ID("clientInstallId"),
        FUNCTIONAL_CONSENT("functionalConsent"),
        PERFORMANCE_CONSENT("performanceConsent"),
        ADVERTISING_CONSENT("advertisingConsent"),
        CLIENT_ADVERTISING_ID("clientAdvertisingID"),
        CLIENT_COUNTRY("clientCountry"),
        CLIENT_LANGUAGE("clientLanguage"),
        CLIENT_GENDER("clientGender"),
        CLIENT_TIMESTAMP("clientTimestamp"),
        PUSH_STATUS("pushStatus"),
        GEO_LOCATION("geoLocation"),
        GEO_LOCATION_STATE("geoLocationState"),
        GEO_LOCATION_CITY("geoLocationCity"),
        DEVICE_ID("deviceId"),
        UUID("uuid"),
        MARKET_TYPE("marketType"),
        ACCESS_TIER("accessTier"),
        IS_LOGGED("isLogged"),
        IS_CUSTOMER("isCustomer"),
        VIEW_CURRENCY("viewCurrency");
    }

    /**
     * Fallbacks for deviceLanguage and for the initial clientLanguage.
     */
    companion object {
        private const val DEFAULT_LANGUAGE = "zh-CN"
        private const val DEFAULT_CLIENT_LANGUAGE = "zh"
    }
}
