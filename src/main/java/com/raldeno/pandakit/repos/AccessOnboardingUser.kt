/*
 * Per-user record kept in KeyValueStore: user id and last benefit name.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.store.Storable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessOnboardingUser(
    val userId: String,
    var benefit: String,
) : Storable
