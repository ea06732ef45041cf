/*
 * Lets Moshi turn a JSON string holding embedded RichText JSON into a RichText and back, using the
 * shared moshi instance.
 */
package com.raldeno.appservice.models

import com.raldeno.appkit.common.moshi
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RichTextStringAdapter {
    @FromJson
    fun fromJson(value: String): RichText? {
        return moshi.adapter(RichText::class.java).fromJson(value)
    }

    @ToJson
    fun toJson(value: RichText): String {
        return moshi.adapter(value.javaClass).toJson(value)
    }
}
