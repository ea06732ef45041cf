/*
 * Predicate that accepts an AccessUIModel only when it is an AccessBenefitModel instance.
 */
package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.loyaltyslice.models.AccessBenefitModel
import com.raldeno.loyaltyslice.models.AccessUIModel

internal object AccessBenefitPredicate : (AccessUIModel) -> Boolean {
    override fun invoke(it: AccessUIModel) = it is AccessBenefitModel
}
