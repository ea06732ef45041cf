/*
 * Strips a leading "https" or "http" so that URLs compare without their scheme.
 */
@file:JvmName("PaymentWebViewFragmentKt")

package com.raldeno.paymentsdk.web

internal fun getNoHTTPPrefix(url: String): String {
    return url
        .removePrefix("https")
        .removePrefix("http")
}
