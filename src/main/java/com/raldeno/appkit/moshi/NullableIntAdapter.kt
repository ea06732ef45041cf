package com.raldeno.appkit.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class NullableIntAdapter {

    @NullableInt
    @FromJson
    fun fromJson(value: String): Int? {
        // Text that is not a whole number yields null instead of failing.
        return value.toIntOrNull()
    }

    @ToJson
    fun toJson(@NullableInt value: Int?): Int? {
        return value
    }
}
