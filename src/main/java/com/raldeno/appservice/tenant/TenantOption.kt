/*
 * Holds one tenant option with required ids and optional key and value.
 */
package com.raldeno.appservice.tenant

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TenantOption(
    val id: String,
    val tenantId: String,
    val key: String?,
    val value: String?
)
