/*
 * Pairs a variant's attributes with its measurements, and either list may be null.
 */
package com.raldeno.appservice.product

import com.raldeno.appservice.models.Measurement
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VariantMeasurement(
    val attributes: List<Product.Variant.Attribute>?,
    val measurements: List<Measurement>?
)
