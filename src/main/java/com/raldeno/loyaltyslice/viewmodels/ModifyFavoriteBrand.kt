/*
 * Adds or removes one brand id in the designer preferences for the view model's gender, depending
 * on isSelected. The outcome is reported through postBrandItemChanged, and any exception is logged
 * and reported as unsuccessful.
 */
package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.appkit.logger.Logger

private suspend fun modifyFavoriteBrand(
    viewModel: LoyaltyCenterViewModel,
    brandId: String,
    isSelected: Boolean,
) = try {
    if (isSelected) {
        viewModel.preferenceRepo.updateDesignerPreferences(
            gender = viewModel.gender,
            ids = setOf(brandId)
        )
    } else {
        viewModel.preferenceRepo.removeDesignerPreferences(
            gender = viewModel.gender,
            ids = setOf(brandId)
        )
    }
    viewModel.postBrandItemChanged(isSuccessful = true, brandId, isSelected)
} catch (e: Exception) {
    Logger.error("Fail to toggle favorite brand", e)
    viewModel.postBrandItemChanged(isSuccessful = false, brandId, isSelected)
}
