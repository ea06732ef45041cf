/*
 * Models a token response decoded by Moshi, with every field nullable so absent keys become null.
 * Both the outer result and its nested token data are Parameterized.
 */
package com.raldeno.pandakit.models

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OneClickCuTokenResult(
    @Json(name = "resultCode") val resultCode: Int?,
    @Json(name = "resultMsg") val resultMsg: String?,
    @Json(name = "resultData") val resultData: TokenResult?,
    @Json(name = "seq") val seq: String?,
) : Parameterized {

    @JsonClass(generateAdapter = true)
    public data class TokenResult(
        @Json(name = "fakeMobile") val fakeMobile: String?,
        @Json(name = "accessCode") val accessCode: String?,
        @Json(name = "operator") val operator: Int?,
        @Json(name = "exp") val exp: Long?
    ) : Parameterized {

        /**
         * Set once at construction; a null operator gives null without calling fromCode.
         */
        public val operatorType: OperatorType? = operator?.let { OperatorType.fromCode(it) }
    }
}
