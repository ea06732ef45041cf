/*
 * Value holder for one impression: index, optional title and optional deep link.
 */
package com.raldeno.homeslice.analytics

data class StarImpressionData(
    val index: Int,
    val title: String?,
    val deepLink: String?
)
