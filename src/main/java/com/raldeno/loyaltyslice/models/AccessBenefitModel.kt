/*
 * Carries a titled benefit list with an optional validity date, drawn with the view_benefit
 * layout.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.R

data class AccessBenefitModel(
    val title: String,
    var isBirthdayEmpty: Boolean,
    val validDate: String?,
    val benefits: List<BenefitModel>
) : AccessUIModel(R.layout.view_benefit)
