/*
 * Reads @NullableDouble fields from JSON strings and writes doubles unchanged.
 */
package com.raldeno.appkit.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class NullableDoubleAdapter {

    @NullableDouble
    @FromJson
    fun fromJson(value: String): Double? {
        // Non-numeric text, for example "n/a", gives null.
        return value.toDoubleOrNull()
    }

    @ToJson
    fun toJson(@NullableDouble value: Double?): Double? {
        return value
    }
}
