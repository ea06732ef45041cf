/*
 * Holds nullable profile fields read from JSON; facebookToken sits outside the constructor, so
 * equals, copy and toString ignore it.
 */
package com.raldeno.appservice.facebook

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FacebookSocialInfo(
    val id: String?,
    val name: String?,
    val email: String?
) {
    var facebookToken: String? = null
}
