/*
 * Wraps one required media item and exposes its image source, null at least when the media has no
 * image.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OneLoginAd(val oneLoginAd: BWMedia) : BWCustomizable {

    val source: String? = oneLoginAd.image?.getSource()
}
