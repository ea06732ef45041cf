/*
 * Names the tracking suppliers and converts them to and from lowercase string keys.
 */
package com.raldeno.analyticssdk

import java.util.Locale

enum class Supplier {
    APPSFLYER,
    CASTLE,
    OMNI_TRACKING,
    HUAWEI_ANALYTICS;

    override fun toString() =
            when (this) {
                APPSFLYER -> C_APPSFLYER
                CASTLE -> C_CASTLE
                OMNI_TRACKING -> C_OMNI_TRACKING
                HUAWEI_ANALYTICS -> C_HUAWEI_ANALYTICS
            }

    companion object {
        /**
         * Lowercases with Locale.ROOT so matching ignores case and the device locale, e.g.
         * "CASTLE" gives CASTLE; unknown strings give null, and fromValue(s.toString()) returns s
         * for every constant.
         */
        fun fromValue(value: String): Supplier? {
            return when(value.lowercase(Locale.ROOT)) {
                C_APPSFLYER -> APPSFLYER
                C_CASTLE -> CASTLE
                C_OMNI_TRACKING -> OMNI_TRACKING
                C_HUAWEI_ANALYTICS -> HUAWEI_ANALYTICS
                else -> null
            }
        }
    }


}

private const val C_APPSFLYER = "appsflyer"
private const val C_CASTLE = "castle"
private const val C_OMNI_TRACKING = "omnitracking"
private const val C_HUAWEI_ANALYTICS = "huaweianalytics"
