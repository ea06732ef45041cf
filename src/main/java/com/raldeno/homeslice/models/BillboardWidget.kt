/*
 * A billboard home widget from JSON, adding an optional gender to the title and deep link passed
 * to HomeWidget.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillboardWidget(
    override val title: String?,
    override val deepLink: String?,
    val gender: GenderType?,
) : HomeWidget(title, deepLink), BWCustomizable
