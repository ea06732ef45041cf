/*
 * Holds a Facebook assertion with social info, an optional ffToken and a grant type that defaults
 * to FACEBOOK.
 */
package com.raldeno.appservice.auth

import com.raldeno.appservice.facebook.FacebookSocialInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FacebookRequest(
  val assertion: String,
  val facebookSocialInfo: FacebookSocialInfo,
  val ffToken: String? = null,
  override var grantType: GrantType = GrantType.FACEBOOK
) : AuthRequest() {
  /**
   * Looked up once at construction, so a later change to grantType leaves defaultScope unchanged.
   */
  override val defaultScope: String? = AuthToken.grantTypeScopes[grantType]
}
