/*
 * Predicate over BottomSheetUIModel that returns true for both BrandItemUIModel and
 * BrandsFooterUIModel instances, so brand rows and their footer pass together.
 */
package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.BrandItemUIModel
import com.raldeno.loyaltyslice.models.BrandsFooterUIModel

internal object BrandItemOrFooterPredicate : (BottomSheetUIModel) -> Boolean {
    override fun invoke(it: BottomSheetUIModel) = it is BrandItemUIModel
            || it is BrandsFooterUIModel
}
