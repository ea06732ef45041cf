/*
 * Describes one tier tied to a brand id. It holds an optional header image scale, lists of brand
 * headers and cells, a product id string and a logo, and the annotation requests a Moshi-generated
 * adapter.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BsfTier(
    val brandId: Int,
    val headImageScale: BsfImageScale?,
    @ElementType(elementClazz = BsfBrandHeader::class) val brandHeaders: List<BsfBrandHeader>?,
    @ElementType(elementClazz = BsfCell::class) val cells: List<BsfCell>?,
    val productIds: String?,
    val brandLogo: BWMedia?,
) : BWCustomizable
