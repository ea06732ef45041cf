/*
 * Reads any JSON value for @NotNullBool Boolean fields and writes plain booleans back.
 */
package com.raldeno.appkit.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class NotNullBoolAdapter {

    @NotNullBool
    @FromJson
    fun fromJson(value: Any): Boolean {
        // Moshi reads JSON numbers as doubles, hence "1.0". Other text is true only if it equals
        // "true", ignoring case.
        return when (value.toString()) {
            "0.0" -> false
            "0" -> false
            "1.0" -> true
            "1" -> true
            else -> value.toString().toBoolean()
        }
    }

    @ToJson
    fun toJson(@NotNullBool value: Boolean): Boolean {
        return value
    }
}
