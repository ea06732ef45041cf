/*
 * Predicate over BottomSheetUIModel that is true only for CouponUIModel instances, usable as a
 * filter.
 */
package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.CouponUIModel

internal object CouponPredicate : (BottomSheetUIModel) -> Boolean {
    override fun invoke(it: BottomSheetUIModel) = it is CouponUIModel
}
