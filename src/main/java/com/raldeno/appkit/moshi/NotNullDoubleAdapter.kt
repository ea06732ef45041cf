/*
 * Reads @NotNullDouble fields through the nextValue reader extension and writes doubles unchanged.
 */
package com.raldeno.appkit.moshi

import com.raldeno.appkit.utils.nextValue
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class NotNullDoubleAdapter {

    @NotNullDouble
    @FromJson
    fun fromJson(reader: JsonReader): Double {
        // Falls back to 0.0 when nextValue is null or not numeric; for example, "abc" gives 0.0.
        return reader.nextValue?.toDoubleOrNull() ?: 0.0
    }

    @ToJson
    fun toJson(@NotNullDouble value: Double): Double {
        return value
    }
}
