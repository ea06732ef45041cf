package com.raldeno.appservice.common

import java.util.Locale

enum class ApiType {
    DRAGON, ECOMMERCE, CONTENT, MARKETING, ABTESTING, PAYMENT, LIVECHAT, LOGGING, AUTH, CMS, GM, DEBUG_TRACKING;

    val baseUrl: String
        get() = when (this) {
            DRAGON -> ApiClient.dragonBaseUrl
            ECOMMERCE -> ApiClient.dragonBaseUrl + "v0/api/"
            CONTENT -> ApiClient.dragonBaseUrl + "v0/content/"
            MARKETING -> ApiClient.dragonBaseUrl + "v0/marketing/"
            ABTESTING -> ApiClient.dragonBaseUrl + "v0/fabs/api/"
            PAYMENT -> ApiClient.paymentBaseUrl
            LIVECHAT -> ApiClient.liveChatBaseUrl
            LOGGING -> ApiClient.loggingBaseUrl
            AUTH -> ApiClient.authBaseUrl
            CMS -> ApiClient.dragonBaseUrl + "v0/cms/"
            GM -> ApiClient.gmBaseUrl
            DEBUG_TRACKING -> ApiClient.serviceConfig.debugTrackingUrl
        }

    val defaultTimeout: Int
        get() = if (ApiClient.dragonBaseUrl.equals(ApiClient.serviceConfig.defaultDragonBaseUrl, true)) 15 else 60

    val timeout: Int
        get() = when (this) {
            // A non-null ApiClient.defaultTimeout overrides every type. Without it, AB testing
            // gets 2 instead of the URL-based default.
            ABTESTING -> ApiClient.defaultTimeout ?: 2 // That is default for AB testing service
            else -> ApiClient.defaultTimeout ?: defaultTimeout
        }

    companion object {
        fun fromValue(value: String): ApiType {
            // Matching ignores case. A value that matches no name throws NoSuchElementException.
            return values().first { it.name == value.toUpperCase(Locale.ROOT) }
        }
    }
}
