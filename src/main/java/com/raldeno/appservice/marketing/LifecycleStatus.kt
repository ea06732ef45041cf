/*
 * Describes a lifecycle state for marketing: a type tag plus three optional detail objects, one
 * for each tag value. In JSON, the enum constants use their own names.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LifecycleStatus(
    val type: Type?,
    val closeToRetain: CloseToRetain?,
    val closeToPromote: CloseToPromote?,
    val closeToDemote: CloseToDemote?
) {

    @FallbackNullEnum
    enum class Type {
        @Json(name = "CloseToRetain")
        CloseToRetain,
        @Json(name = "CloseToPromote")
        CloseToPromote,
        @Json(name = "CloseToDemote")
        CloseToDemote
    }
}
