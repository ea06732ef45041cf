/*
 * Serializable record of one opening media item's id, URI, last view count and last view day.
 */
package com.raldeno.farfetchshop.openingvideo.manager

import com.raldeno.appkit.store.Storable
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
internal data class OpeningMediaStatus(
    val mediaId: String,
    val mediaUri: String,
    val lastViewCount: Int,
    val lastViewDay: DateTime
) : Storable
