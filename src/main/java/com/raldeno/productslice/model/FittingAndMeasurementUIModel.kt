/*
 * Fitting text paired with the measurement rows shown beside it.
 */
package com.raldeno.productslice.model

data class FittingAndMeasurementUIModel(
    val fittings: CharSequence,
    val measurements: List<MeasurementUIModel>
)
