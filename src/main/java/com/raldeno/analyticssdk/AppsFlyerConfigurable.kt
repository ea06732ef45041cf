/*
 * Declares the AppsFlyer settings that the host configuration must provide.
 */
package com.raldeno.analyticssdk

interface AppsFlyerConfigurable {
    val appsFlyerDevKey: String
    val channel: String
    val appsFlyerDomain: String
    val currencyCode: String
    val installId: String
}
