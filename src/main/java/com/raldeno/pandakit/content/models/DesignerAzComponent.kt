/*
 * Carries only a title and a title color, which it passes unchanged to BaseCategoryComponent.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DesignerAzComponent(
  override val title: String?,
  override val titleColor: String?,
) : BaseCategoryComponent(
    title = title,
    titleColor = titleColor
)
