/*
 * Maps Joda LocalTime to and from JSON strings for Moshi. Parsing is not caught, so a malformed
 * time string throws.
 */
package com.raldeno.appkit.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.joda.time.LocalTime
import org.joda.time.format.ISODateTimeFormat

class LocalTimeAdapter {

    @FromJson
    fun fromJson(value: String): LocalTime {
        return LocalTime.parse(value)
    }

    @ToJson
    fun toJson(value: LocalTime): String {
        // Writes in Joda's ISO time format without milliseconds, so any milliseconds in the value
        // are dropped.
        return ISODateTimeFormat.timeNoMillis().print(value)
    }
}
