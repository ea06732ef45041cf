/*
 * Moshi adapter methods for GenderType. Reading goes through GenderType.parse, so "women" becomes
 * WOMAN, and writing always uses the singular names.
 */
package com.raldeno.appservice.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class GenderTypeAdapter {

    @FromJson
    fun fromJson(value: String) = GenderType.parse(value)

    @ToJson
    fun toJson(value: GenderType) = when (value) {
        GenderType.WOMAN -> "Woman"
        GenderType.MAN -> "Man"
        GenderType.KID -> "Kid"
        GenderType.UNISEX -> "Unisex"
    }

}
