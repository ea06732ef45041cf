/*
 * Describes a curated category component by title, title colour and deep link.
 */
package com.raldeno.pandakit.content.models

data class CuratedComponent(
    override val title: String?,
    override val titleColor: String?,
    val deepLink: String?
) : BaseCategoryComponent(title, null)
