/*
 * Models an affiliate profile that Moshi reads from and writes to JSON. It holds a nullable
 * enrollment status and nullable UTM tracking strings, and each enum constant is bound to its wire
 * name through @Json.
 */
package com.raldeno.appservice.affiliate

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AffiliateProfile(
    val status: Status?,
    val utm: Utm?
) {
    @FallbackNullEnum
    enum class Status {
        /**
         * Reading "WaitingSourceCode" yields WAITING_SOURCECODE, and writing that constant emits
         * the same string.
         */
        @Json(name = "NotEnrolled")
        NOT_ENROLLED,

        @Json(name = "WaitingQualification")
        WAITING_QUALIFICATION,

        @Json(name = "WaitingApproval")
        WAITING_APPROVAL,

        @Json(name = "WaitingSourceCode")
        WAITING_SOURCECODE,

        @Json(name = "Active")
        ACTIVE,

        @Json(name = "Suspect")
        SUSPECT,

        @Json(name = "Inactive")
        INACTIVE,

        @Json(name = "Deny")
        DENY,
    }

    @JsonClass(generateAdapter = true)
    data class Utm(
        val affCid: String?,
        val utmCampaign: String?,
        val utmMedium: String?,
        val utmSource: String?
    )
}
