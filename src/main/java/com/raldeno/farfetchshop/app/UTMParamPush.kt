/*
 * Translates push payload keys to UTM keys; only source, medium and campaign have a push key.
 */
package com.raldeno.farfetchshop.app

enum class UTMParamPush(val pushKey: String) {
    SOURCE("pid"),
    MEDIUM("channel"),
    CAMPAIGN("c");

    companion object {
        fun fromPushKey(rawValue: String) = UTMParamPush.values().find {
            it.pushKey == rawValue
        }
    }

    /**
     * Returns the prefixed UTM key, so "pid" becomes "utmSource".
     */
    fun getUtmKey() = when(this) {
        SOURCE -> UTMParam.SOURCE
        MEDIUM -> UTMParam.MEDIUM
        CAMPAIGN -> UTMParam.CAMPAIGN
    }.getPrefixedKey()
}
