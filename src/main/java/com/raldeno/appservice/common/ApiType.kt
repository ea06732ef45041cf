/*
 * Resolves each service group's base URL and timeout from ApiClient settings, reading them again
 * on every property access.
 */
package com.raldeno.appservice.common

import java.util.Locale

enum class ApiType {
    DRAGON, ECOMMERCE, CONTENT, MARKETING, ABTESTING, PAYMENT, LIVECHAT, LOGGING, AUTH, CMS, GM, DEBUG_TRACKING;

    /**
     * ECOMMERCE, CONTENT, MARKETING, ABTESTING and CMS append a path to the dragon environment.
     */
    val baseUrl: String
        get() = when (this) {
            DRAGON -> ApiClient.dragonEnvironment
            ECOMMERCE -> ApiClient.dragonEnvironment + "v0/api/"
            CONTENT -> ApiClient.dragonEnvironment + "v0/content/"
            MARKETING -> ApiClient.dragonEnvironment + "v0/marketing/"
            ABTESTING -> ApiClient.dragonEnvironment + "v0/fabs/api/"
            PAYMENT -> ApiClient.paymentEnvironment
            LIVECHAT -> ApiClient.serviceConfig.liveChatBaseUrl
            LOGGING -> ApiClient.serviceConfig.loggingBaseUrl
            AUTH -> ApiClient.serviceConfig.authBaseUrl
            CMS -> ApiClient.dragonEnvironment + "v0/cms/"
            GM -> ApiClient.serviceConfig.gmBaseUrl
            DEBUG_TRACKING -> ApiClient.serviceConfig.debugTrackingBaseUrl
        }

    val defaultTimeout: Int
        get() = if (ApiClient.dragonEnvironment.equals(ApiClient.serviceConfig.dragonBaseUrl, true)) 15 else 60

    val timeout: Int
        get() = when (this) {
            // A non-null ApiClient.defaultTimeout wins for every type; otherwise ABTESTING gets 2.
            ABTESTING -> ApiClient.defaultTimeout ?: 2 // That is default for AB testing service
            else -> ApiClient.defaultTimeout ?: defaultTimeout
        }

    companion object {
        fun fromValue(value: String): ApiType {
            // Input case is ignored; an unknown name throws NoSuchElementException.
            return values().first { it.name == value.uppercase(Locale.ROOT) }
        }
    }
}
