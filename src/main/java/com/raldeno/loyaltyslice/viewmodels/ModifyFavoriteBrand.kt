package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.appkit.logger.Logger

/**
 * Adds or removes a single brand in the designer preferences for the current gender. Success or
 * failure is always reported with the requested selection state.
 */
private suspend fun modifyFavoriteBrand(
    viewModel: LoyaltyCenterViewModel,
    brandId: String,
    isSelected: Boolean,
) = try {
    if (isSelected) {
        viewModel.preferenceRepository.updateDesignerPreferences(
            gender = viewModel.gender,
            preferences = setOf(brandId)
        )
    } else {
        viewModel.preferenceRepository.removeDesignerPreferences(
            gender = viewModel.gender,
            preferences = setOf(brandId)
        )
    }
    viewModel.postBrandItemChanged(isSuccess = true, brandId, isSelected)
} catch (e: Exception) {
    Logger.error("Fail to toggle favorite brand", e)
    viewModel.postBrandItemChanged(isSuccess = false, brandId, isSelected)
}
