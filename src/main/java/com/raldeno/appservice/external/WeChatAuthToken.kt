/*
 * Token reply parsed from JSON, with every field nullable so any key may be absent.
 */
package com.raldeno.appservice.external

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeChatAuthToken(
    val accessToken: String?,

    val expiresIn: Long?,

    val openId: String?,

    val refreshToken: String?,

    val scope: String?,

    val unionId: String?
)
