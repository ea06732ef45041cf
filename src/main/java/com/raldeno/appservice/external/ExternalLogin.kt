/*
 * Linked external account record where only id is required and both provider fields may be null.
 */
package com.raldeno.appservice.external

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalLogin(
    val id: String,

    val provider: String?,

    val providerUserId: String?
)
