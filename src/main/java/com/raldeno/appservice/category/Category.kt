/*
 * Category record exchanged as JSON; id is required, and the other fields may be null.
 */
package com.raldeno.appservice.category

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
        val id: String,
        val name: String?,
        val parentId: String?,
        val uuid: String?
)
