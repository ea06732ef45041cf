/*
 * Wraps a nullable clearance status whose enum constants are matched by their plain names in JSON.
 */
package com.raldeno.appservice.pid

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PidClearance(
    val status: Status?
) {

    /**
     * clearance status
     */
    @FallbackNullEnum
    enum class Status {
        NOT_BEGIN,
        IN_PROGRESS,
        FINISHED;
    }

}
