/*
 * Holds a legal notice's titles, texts and call-to-action labels as nullable strings, read from
 * JSON through a generated Moshi adapter.
 */
package com.raldeno.farfetchshop.legal

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegalNotification(
    val legalVersion: String?,
    val primaryTitle: String?,
    val primaryContext: String?,
    val cta1: String?,
    val cta2: String?,
    val secondaryTitle: String?,
    val secondaryContext: String?,
    val cta3: String?,
    val cta4: String?) : BWCustomizable
