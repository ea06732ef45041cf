/*
 * Request body for UserService.userMergers; Moshi generates its adapter, and only userBagId can be
 * reassigned.
 */
package com.raldeno.appservice.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class UsersMergersRequest(
  val userId: String? = null,
  val userType: String = "GUEST_USER",
  var userBagId: String? = null,
  val userWishlistId: String? = null,
  val pushAddress: String? = null,
)
