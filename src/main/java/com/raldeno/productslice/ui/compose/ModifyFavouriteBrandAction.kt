/*
 * Callable wrapper that forwards a brand id, gender and favourite flag to the shared
 * favourite-brands view model.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.favourite.FavouriteBrandsSharedViewModel

internal class ModifyFavouriteBrandAction(private val viewModel: FavouriteBrandsSharedViewModel) {
    operator fun invoke(brandId: String, gender: GenderType, isFavourite: Boolean) {
        viewModel.modifyFavouriteBrand(brandId, gender, isFavourite)
    }
}
