/*
 * Builds the combined fitting and measurement row by awaiting two deferred lists, and turns
 * fittings into bullet-pointed text.
 */
@file:JvmName("SizeGuideUIModelKt")

package com.raldeno.productslice.model

import com.raldeno.appservice.product.Fitting
import com.raldeno.pandakit.utils.bulletPoints
import kotlinx.coroutines.Deferred

suspend fun generateMeasurementModel(
    fittings: Deferred<List<Fitting>>,
    measurements: Deferred<List<MeasurementUIModel>>
): FittingAndMeasurementUIModel? {
    // Fittings are awaited first, so a failure there is thrown before measurements are read.
    val fittingList = fittings.await()
    val measurementList = measurements.await()
    return when {
        // Null only when both lists are empty; one non-empty list still yields a model.
        measurementList.isEmpty() && fittingList.isEmpty() -> null
        else -> FittingAndMeasurementUIModel(fittingList.fittingString, measurementList)
    }
}

/**
 * Null descriptions become empty strings, so each fitting still adds one bullet entry.
 */
val List<Fitting>.fittingString: CharSequence
    get() = this.map { it.description.orEmpty() }.bulletPoints
