/*
 * An image asset with its pixel dimensions, a size class and a source string, read by a generated
 * Moshi adapter.
 */
package com.raldeno.appservice.content

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWAsset(
    val height: Int,
    val width: Int,
    val size: Size,
    val source: String,
) {
    @FallbackNullEnum
    enum class Size {
        /**
         * The Json names map the capitalised wire values Xs, Sm, Md and Lg onto these constants.
         */
        @Json(name = "Xs")
        XS,

        @Json(name = "Sm")
        SM,

        @Json(name = "Md")
        MD,

        @Json(name = "Lg")
        LG
    }
}
