/*
 * Bundles optional OkHttp interceptors, network interceptors and an event listener factory for
 * building a client.
 */
package com.raldeno.appservice.common

import okhttp3.EventListener
import okhttp3.Interceptor

data class HttpClientConfig(
    val interceptors: List<Interceptor>? = null,
    val eventListenerFactory: EventListener.Factory? = null,
    val networkInterceptors: List<Interceptor>? = null
)
