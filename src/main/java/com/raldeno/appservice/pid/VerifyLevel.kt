/*
 * Lists the four verification states, each read and written in JSON under its own constant name.
 */
package com.raldeno.appservice.pid

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json

@FallbackNullEnum
enum class VerifyLevel {
    @Json(name = "UNVERIFIED")
    UNVERIFIED,
    @Json(name = "VALID")
    VALID,
    @Json(name = "EXPIRED")
    EXPIRED,
    @Json(name = "INVALID")
    INVALID
}
