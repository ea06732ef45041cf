/*
 * Wraps a Pid with its clearance status and derives status flags from both; isVerified depends on
 * isExpired, which checks the verify level and the expiry date.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appservice.pid.Pid
import com.raldeno.appservice.pid.PidClearance
import com.raldeno.appservice.pid.VerifyLevel
import com.squareup.moshi.JsonClass

/**
 * Model class to wrap [Pid] and add some properties.
 */
@JsonClass(generateAdapter = true)
data class PidDataModel(
    val pid: Pid,
    val pidClearanceStatus: PidClearance.Status? = null,
) {
    val isClearanceInProgress: Boolean
        get() = pidClearanceStatus == PidClearance.Status.IN_PROGRESS

    /**
     * A null expiry date counts as not expired.
     */
    val isExpired: Boolean
        get() = pid.verifyLevel == VerifyLevel.EXPIRED ||
                pid.expiryDate?.isBeforeNow ?: false

    val isInvalid: Boolean
        get() = pid.verifyLevel == VerifyLevel.INVALID

    val isVerified: Boolean
        get() = !isExpired && pid.verifyLevel in acceptedVerifyLevels

    /**
     * Computed once at construction, unlike the getters above.
     */
    val pidImageMissing: Boolean = !pid.hasPidImage

    companion object {
        /**
         * Builds a new list on each access.
         */
        val acceptedVerifyLevels: List<VerifyLevel>
            get() = listOf(
                VerifyLevel.UNVERIFIED,
                VerifyLevel.VALID,
                // Note: Add another cases, if required...
            )
    }
}
