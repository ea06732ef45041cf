/*
 * Benefit record decoded by a generated Moshi adapter; id is mutable, outside the constructor.
 */
package com.raldeno.appservice.user

import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserBenefit(
    val code: String?,
    val metadata: Map<String, String>?,
    @NullableBool val isActive: Boolean?
) {
    var id: String? = null
}
