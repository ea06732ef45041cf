package com.raldeno.appservice.models

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableDouble
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  @property description The description of the measurement this object corresponds to. Defaults to an empty `String`.
 */
@JsonClass(generateAdapter = true)
data class Measurement(
    val description: String = "",
    @NullableDouble val value: Double?,
    val unit: String?,
    val measureTypeId: String?,
    val unitClass: UnitClass?,
) {
    /**
     * Enum constants map to the exact wire strings below. Moshi matches them case-sensitively, so
     * "length" does not match LENGTH.
     */
    @FallbackNullEnum
    enum class UnitClass {
        @Json(name = "None") `NONE`,
        @Json(name = "Length") `LENGTH`,
        @Json(name = "Mass") `MASS`,
        @Json(name = "Volume") `VOLUME`,
        @Json(name = "Area") `AREA`,
    }
}
