/*
 * Holds only a nullable title; BillboardListingJsonAdapter maps it to and from JSON.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillboardListing(
    val title: String?,
) : BWCustomizable
