/*
 * Reads @NotNullInt fields through nextValue and writes ints unchanged.
 */
package com.raldeno.appkit.moshi

import com.raldeno.appkit.utils.nextValue
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class NotNullIntAdapter {

    @NotNullInt
    @FromJson
    fun fromJson(reader: JsonReader): Int {
        // Falls back to 0 on null or non-integer text, so "2.5" also becomes 0.
        return reader.nextValue?.toIntOrNull() ?: 0
    }

    @ToJson
    fun toJson(@NotNullInt value: Int): Int {
        return value
    }
}
