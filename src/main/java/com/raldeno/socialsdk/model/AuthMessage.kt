/*
 * Auth request data whose state and scope both have defaults, serialized to JSON by Moshi.
 */
package com.raldeno.socialsdk.model

import com.squareup.moshi.JsonClass

const val WECHAT_AUTH_STATE = "raldeno_wechat_auth_state"
private const val WECHAT_AUTH_USER_INFO = "snsapi_userinfo"
@JsonClass(generateAdapter = true)
data class AuthMessage(val state: String = WECHAT_AUTH_STATE, val scope: String = WECHAT_AUTH_USER_INFO)
