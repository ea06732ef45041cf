/*
 * A sub-key entry with a title; either field may be null.
 */
package com.raldeno.campaign.dynamiclandingpage.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DLPSubKeyItem(
    val title: String?,
    val subKey: String?
) : BWCustomizable
