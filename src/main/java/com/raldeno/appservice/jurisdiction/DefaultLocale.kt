/*
 * Holds fixed locale, currency and country constants, reachable through the companion object
 * without creating an instance.
 */
package com.raldeno.appservice.jurisdiction

class DefaultLocale {
    companion object {
        const val LANGUAGE_CULTURE = "zh-CN"
        const val CURRENCY_CODE = "CNY"
        const val CURRENCY_CULTURE = "zh-CN"
        const val COUNTRY_ID = "42"
        const val COUNTRY_CODE = "CN"
        const val COUNTRY_NAME = "中国内地"
        const val COUNTRY_CULTURE = "zh-CN"
    }
}
