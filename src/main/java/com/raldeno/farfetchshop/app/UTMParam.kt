/*
 * Maps each UTM query key to an enum constant and derives its unprefixed and camel-case prefixed
 * key forms.
 */
package com.raldeno.farfetchshop.app

enum class UTMParam(val queryKey: String) {
    SOURCE("utm_source"),
    MEDIUM("utm_medium"),
    CAMPAIGN("utm_campaign"),
    TERM("utm_term"),
    CONTENT("utm_content");

    companion object {
        private const val PREFIX = "utm"

        fun fromQueryKey(rawValue: String) = UTMParam.values().find {
            it.queryKey == rawValue
        }
    }

    /**
     * For CAMPAIGN, stripPrefix gives "campaign", so the result is "utmCampaign".
     */
    fun getPrefixedKey() = PREFIX + stripPrefix().capitalize()

    // Drops the prefix together with the following underscore
    fun stripPrefix() = queryKey.drop(PREFIX.length + 1)
}
