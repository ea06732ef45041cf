/*
 * Serializable auth request carrying scope, phone number and SMS code, with grantType defaulting
 * to SMS_CODE and a Moshi-generated adapter.
 */
package com.raldeno.appservice.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneSmsRequest(
    val scope: String,
    val phoneNumber: String,
    val smsCode: String,
    override var grantType: GrantType = GrantType.SMS_CODE
) : AuthRequest() {

    init {
        // The comparison result is not used.
        grantType != GrantType.GUEST_USER
    }
}
