/*
 * Holds the base addresses of the backend services and client identifiers as top-level constants.
 * It exposes them through an interface whose properties return those constants by default.
 */
package com.raldeno.appservice.common

const val GM_BASE_URL = "https://gm-api.shop.example/api/"
const val DRAGON_BASE_URL = "https://api.shop.example/panda/api/"
const val AUTH_BASE_URL = "https://auth.shop.example/panda/api/"
const val AUTH_HOST = "https://auth.shop.example"
const val LIVECHAT_BASE_URL = "https://livechat-bridge.shop.example/api/"
const val DEBUG_TRACKING_BASE_URL = "http://panda.dev.shop.example:6060/api/"
const val PAYMENT_BASE_URL = "https://payments-api.shop.example/"
const val LOGGING_BASE_URL = "https://logging-api.shop.example/"

const val API_CLIENT_ID = "YOUR_API_CLIENT_ID"
const val CHINA_APP = "china_app"

/**
 * Every property has a default getter, so an implementer overrides only the values that differ for
 * its setup. The interface itself stores no state.
 */
interface ServiceConfigurable {
    val authBaseUrl: String get() = AUTH_BASE_URL
    val apiClientId: String get() = API_CLIENT_ID
    val gmBaseUrl: String get() = GM_BASE_URL
    val dragonBaseUrl: String get() = DRAGON_BASE_URL
    val liveChatBaseUrl: String get() = LIVECHAT_BASE_URL
    val debugTrackingBaseUrl: String get() = DEBUG_TRACKING_BASE_URL
    val paymentBaseUrl: String get() = PAYMENT_BASE_URL
    val loggingBaseUrl: String get() = LOGGING_BASE_URL

    val bwSpaceCode: String get() = CHINA_APP
    val akamaiSensorData: String get() = ""
    val apiKey: String get() = ""
    val environmentName: String get() = ""
    val loginClientId: String get() = ""
    val merchantId: String get() = ""
}
