/*
 * Immutable record of version, upgrade, text, image, checksum and download fields read by Moshi;
 * every field is nullable, so a missing key yields null instead of an error.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VersionInfo(
    val version: String?,
    val showWindow: Int?,
    val isForcedUpgrade: Boolean?,
    val title: String?,
    @ElementType(elementClazz = String::class)
    val content: List<String>?,
    val topImage: BWMedia?,
    val checksum: String?,
    val downloadUrl: String?
) : BWCustomizable
