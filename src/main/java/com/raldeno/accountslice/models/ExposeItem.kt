/*
 * Storable record of an item's id, image URL and date, read and written through Moshi.
 */
package com.raldeno.accountslice.models

import com.raldeno.appkit.store.Storable
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class ExposeItem(
    val id: String,
    val imageUrl: String,
    val date: DateTime,
) : Storable
