/*
 * Carries an access code and app ID as a JSON-mappable navigation parameter, and appId falls back
 * to a fixed default.
 */
package com.raldeno.loginslice.models

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OneClickPayload
constructor(
    val accessCode: String,

    val appId: String = "CMIC_LOGIN_APP_ID_PLACEHOLDER"
) : Parameterized {
    companion object
}
