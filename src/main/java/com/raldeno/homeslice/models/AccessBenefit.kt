/*
 * Moshi-serialized home module payload with an optional title, a cover card, a list of benefit
 * cells and a loyalty cell. Each field is nullable.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessBenefit(
    val title: String?,
    val coverCard: CellItem?,
    @ElementType(elementClazz = CellItem::class)
    val benefits: List<CellItem>?,
    val loyaltyItem: CellItem?,
) : BWCustomizable
