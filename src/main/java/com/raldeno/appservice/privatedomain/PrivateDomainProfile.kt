/*
 * Model of a private-domain profile response that holds one nullable status; each of its three
 * enum constants maps from the JSON string in its Json annotation.
 */
package com.raldeno.appservice.privatedomain

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrivateDomainProfile(
    val status: Status?
) {

    @FallbackNullEnum
    enum class Status {
        @Json(name = "EnrollmentQualified")
        ENROLLMENT_QUALIFIED,
        @Json(name = "Enrolled")
        ENROLLED,
        @Json(name = "EnrollmentNotQualified")
        ENROLLMENT_NOT_QUALIFIED,
    }

}
