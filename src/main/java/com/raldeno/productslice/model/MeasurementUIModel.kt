/*
 * Pairs a size description with a list of string pairs describing its measurements.
 */
package com.raldeno.productslice.model

data class MeasurementUIModel(
    val sizeDescription: String,
    val properties: List<Pair<String, String>>,
)
