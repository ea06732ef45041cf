/*
 * Holds a saved payment token as read from the token endpoints; id is the only non-null field, so
 * a token without an id fails to parse.
 */
package com.raldeno.appservice.payment

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * The two DateTime fields need a Joda DateTime adapter on the Moshi instance.
 */
@JsonClass(generateAdapter = true)
data class PaymentToken(
    val id: String,
    val paymentMethodId: String?,
    val userId: String?,
    val cardLast4Numbers: String?,
    val holderName: String?,
    val usedDate: DateTime?,
    val createdDate: DateTime?,
    val paymentOption: String?,
    @NullableInt val expiryYear: Int?,
    @NullableInt val expiryMonth: Int?,
    @NullableBool val forceCvvRequest: Boolean?,
    @NullableBool val tokenExpired: Boolean?
)
