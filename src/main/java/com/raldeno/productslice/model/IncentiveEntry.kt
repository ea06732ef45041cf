/*
 * Base for incentive rows: optional title and icon resources, content text and a description.
 */
package com.raldeno.productslice.model

sealed class IncentiveEntry(
    val title: Int? = null,
    val titleIcon: Int? = null,
    val content: String,
    val contentDesc: String
)
