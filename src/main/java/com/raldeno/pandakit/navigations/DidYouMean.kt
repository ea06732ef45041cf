/*
 * Holds a nullable suggested string and a non-null list of alternatives.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DidYouMean(val suggested: String?, val alternatives: List<String>)
