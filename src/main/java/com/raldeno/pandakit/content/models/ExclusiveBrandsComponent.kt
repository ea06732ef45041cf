/*
 * Holds an optional title and title color and passes both to BaseCategoryComponent.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExclusiveBrandsComponent(
    override val title: String?,
    override val titleColor: String?
) : BaseCategoryComponent(title, titleColor)
