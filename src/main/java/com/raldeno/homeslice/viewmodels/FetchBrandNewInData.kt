/*
 * Fills a new-in widget with brand data chosen by the BrandNewIn A/B test and publishes the
 * outcome to the view model's new-in state. Brands or a recommendation is fetched, never both, and
 * any exception is logged and reported as a failure carrying the widget title.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.models.NewInWidget
import com.raldeno.pandakit.utils.ABTest
import com.raldeno.pandakit.utils.getSelectedRaw

suspend fun fetchBrandNewInData(
    model: HomeViewModel,
    widget: NewInWidget,
    currentGender: GenderType,
) {
    model.apply {
        try {
            val experiment = ABTest.BrandNewIn
            val selectedRaw = experiment.getSelectedRaw()
            // Maps the raw selection back to an enum entry by comparing raw values; a null or
            // unknown raw gives null.
            val selectedVariant = selectedRaw?.let { raw ->
                ABTest.BrandNewIn.values().firstOrNull { it.raw == raw }
            }
            // Falls back to the experiment's default variant when nothing matches
            if (experiment.variants.contains(selectedVariant ?: experiment.default)) {
                // A null brand list from the repository is stored as an empty list.
                widget.brands = brandNewInRepository.fetchBrands(currentGender).orEmpty()
            } else {
                widget.recommendation = brandNewInRepository.fetchBrandRecommendation(
                    currentGender,
                )
            }
            // Success is posted only after the repository call returns, and carries the same
            // widget instance mutated above.
            getNewInData().value = Result.Success(widget)
        } catch (e: Exception) {
            Logger.error("Fetch recommend brands in HomePage error", e)
            // An absent title becomes an empty string in the failure.
            getNewInData().value = Result.Failure(widget.title.orEmpty())
        }
    }
}
