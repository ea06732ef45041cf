/*
 * Links a checkout order to a personalIdId record with optional images, expiry date, masked fields
 * and verifyLevel; only the two ID strings are required in JSON.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appservice.pid.VerifyLevel
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class CheckoutOrderPid(
    val checkoutOrderId: String,
    val personalIdId: String,
    val backImageId: String?,
    val expiryDate: DateTime?,
    val frontImageId: String?,
    val maskedIdNumber: String?,
    val maskedName: String?,
    val verifyLevel: VerifyLevel?
)
