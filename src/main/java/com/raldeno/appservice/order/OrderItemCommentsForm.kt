/*
 * Holds answers per dimension: a non-null code plus optional comment, selected value and type.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemCommentsForm(val dimensions: List<Dimension>?) {
    @JsonClass(generateAdapter = true)
    data class Dimension(
        val code: String,
        val comment: String?,
        val selectedValue: String?,
        val type: DimensionType?
    )
}
