/*
 * Grant types, each tied by @Json to the string used in JSON, which often differs from the
 * constant; SMS_CODE, for example, is read and written as "DeviceToken".
 */
package com.raldeno.appservice.auth

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json

@FallbackNullEnum
enum class GrantType {
  @Json(name = "GuestUser") GUEST_USER,
  @Json(name = "password") PASSWORD,
  @Json(name = "refresh_token") REFRESH_TOKEN,
  @Json(name = "WeChat") WECHAT,
  @Json(name = "DeviceToken") SMS_CODE,
  @Json(name = "Facebook") FACEBOOK,
  @Json(name = "OpenId") OPEN_ID,
  @Json(name = "client_credentials") CLIENT_CREDENTIALS,
}
