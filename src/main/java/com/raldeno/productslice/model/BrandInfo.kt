/*
 * Plain value holder for a brand's identity, the product's gender, a description and an optional
 * product count.
 */
package com.raldeno.productslice.model

import com.raldeno.appservice.models.GenderType

data class BrandInfo(
    val brandId: String,
    val productGender: GenderType,
    val brandName: String,
    val description: String,
    val brandProductCount: Int?
)
