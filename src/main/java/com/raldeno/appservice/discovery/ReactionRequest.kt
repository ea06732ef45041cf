/*
 * Request body naming content by code together with a reaction; the space and content type codes
 * have defaults.
 */
package com.raldeno.appservice.discovery

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReactionRequest(
    val code: String,
    val spaceCode: String = "contentoperation",
    val contentTypeCode: String = "EditorialPages",
    val reaction: Reaction
)
