/*
 * Fetches the current product's measurement models; any exception is logged and replaced by an
 * empty list, so the caller does not see it.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.appkit.logger.Logger
import com.raldeno.productslice.model.MeasurementUIModel

internal suspend fun ProductDetailViewModel.fetchMeasurements(): List<MeasurementUIModel> {
    return try {
        productRepository.fetchMeasurementMap(parameter.productId)
    } catch (e: Exception) {
        Logger.error("fetch measurement error", e)
        emptyList()
    }
}
