/*
 * Holds an optional frequency, read from JSON and checked by shouldShow.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InAppLoginModel(val frequency: Int?) : BWCustomizable
