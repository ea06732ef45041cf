/*
 * Holds a WeChat sign-in's scope, assertion and openid; ffToken is optional and grantType defaults
 * to WECHAT.
 */
package com.raldeno.appservice.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeChatRequest(
    val scope: String,
    val assertion: String,
    val openid: String,
    val ffToken: String? = null,
    override var grantType: GrantType = GrantType.WECHAT
): AuthRequest()
