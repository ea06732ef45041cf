/*
 * Identity-document record where only id is required; Moshi adapter generation is requested for
 * it.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class Pid(
    val id: String,
    val backImageId: String?,
    val expiryDate: DateTime?,
    val frontImageId: String?,
    val maskedIdNumber: String?,
    val maskedName: String?,
    val verifyLevel: VerifyLevel?,
    val isDefault: Boolean?
)
