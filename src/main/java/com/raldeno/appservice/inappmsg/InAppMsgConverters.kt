/*
 * Room type converters store DateTime as epoch milliseconds and List<String> as JSON array text.
 * Null dates pass through as null in both directions.
 */
package com.raldeno.appservice.inappmsg

import androidx.room.TypeConverter
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.common.ApiClient
import com.squareup.moshi.Types
import org.joda.time.DateTime

class InAppMsgConverters {

    @TypeConverter
    fun dateToMillis(date: DateTime?): Long? = date?.millis

    @TypeConverter
    fun millisToDate(value: Long?): DateTime? = value?.let { DateTime(it) }

    @TypeConverter
    fun listToJson(array: List<String>): String {
        // Writes through a raw List adapter from the appkit moshi instance; jsonToList reads with
        // ApiClient.moshi.
        return moshi.adapter(List::class.java).toJson(array)
    }

    @TypeConverter
    fun jsonToList(string: String): List<String> {
        // Text such as ["a","b"] decodes to a list of two strings, while a JSON null literal
        // decodes to null and is turned into an empty list.
        return ApiClient.moshi
            .adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))
            .fromJson(string) ?: emptyList()
    }
}
