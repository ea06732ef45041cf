/*
 * Holds a product line's image, its quantity and three prices.
 */
package com.raldeno.pandakit.uimodel

data class ProductItem(
    val image: String,
    val quantity: Int,
    val originPrice: Double,
    val mkdPrice: Double,
    val discountPrice: Double
)
