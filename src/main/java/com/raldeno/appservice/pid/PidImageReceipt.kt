/*
 * Holds a required image id and a nullable side, serialized through a generated Moshi adapter.
 */
package com.raldeno.appservice.pid

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PidImageReceipt(val id: String, val side: Side?) {
    @FallbackNullEnum
    enum class Side {
        FRONT, BACK, UNKNOWN
    }
}
