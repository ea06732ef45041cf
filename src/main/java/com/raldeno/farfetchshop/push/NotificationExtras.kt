/*
 * Gives the shape that Moshi decodes a push notification's extra fields into, through a generated
 * adapter. Every field is nullable, so a key missing from the JSON becomes null instead of failing
 * the decode.
 */
package com.raldeno.farfetchshop.push

import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationExtras(
    val uuid: String?,
    val link: String?,
    val channel: String?,
    val group: String?,
    @NullableBool val popup: Boolean?,
    @NullableBool val storage: Boolean?,
    val pid: String?,
    val c: String?,
    @Json(name = "af_channel") val afChannel: String?,
    @Json(name = "is_retargeting") val isRetargeting: Any?
)
