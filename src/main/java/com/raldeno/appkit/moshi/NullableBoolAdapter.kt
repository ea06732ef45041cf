/*
 * Moshi adapter for @NullableBool fields. It keeps JSON null as null and decodes other values to
 * Boolean.
 */
package com.raldeno.appkit.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class NullableBoolAdapter {

    @NullableBool
    @FromJson
    fun fromJson(value: Any?): Boolean? {
        // "1" or "1.0" gives true and "0" or "0.0" gives false. Other text is true only if it
        // equals "true", ignoring case.
        return value?.toString()?.let {
            when (it) {
                "0.0" -> false
                "0" -> false
                "1.0" -> true
                "1" -> true
                else -> it.toBoolean()
            }
        }
    }

    @ToJson
    fun toJson(@NullableBool value: Boolean?): Boolean? {
        return value
    }
}
