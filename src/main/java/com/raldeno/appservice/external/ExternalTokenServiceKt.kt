/*
 * Relative path for the WeChat mobile token request, resolved against Retrofit's base URL.
 */
@file:JvmName("ExternalTokenServiceKt")

package com.raldeno.appservice.external

const val TOKEN_WECHAT_MOBILE_PATH = "v1/my/identities/wechat-mobile"
