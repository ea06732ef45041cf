/*
 * Converts Joda DateTime values to and from ISO strings for Moshi through DateFormatSingleton.
 */
package com.raldeno.appkit.moshi

import com.raldeno.appkit.utils.DateFormatSingleton
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.joda.time.DateTime

class IsoDateAdapter {

    @FromJson
    fun fromJson(value: String): DateTime? {
        return try {
            val result = DateFormatSingleton.parseIsoDateTime(value)
            result
        } catch (ex: Exception) {
            // Any parse exception, such as one from a malformed string, yields null instead of
            // failing the whole JSON read.
            null
        }
    }

    @ToJson
    fun toJson(value: DateTime): String {
        return DateFormatSingleton.formatIsoDateTime(value)
    }
}
