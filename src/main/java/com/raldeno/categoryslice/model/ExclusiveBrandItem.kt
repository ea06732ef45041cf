/*
 * Pairs a brand widget with its gender and optional cover, exposing the widget's id and name
 * directly.
 */
package com.raldeno.categoryslice.model

import com.raldeno.appservice.models.GenderType

data class ExclusiveBrandItem(
    val brandWidget: BrandWidget,
    val brandGender: GenderType,
    val cover: String? = null,
) {
    val brandId = brandWidget.brandId
    val brandName = brandWidget.brandName
}
