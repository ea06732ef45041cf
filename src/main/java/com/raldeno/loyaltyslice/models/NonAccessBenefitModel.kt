/*
 * Benefit section bound to the view_benefit layout; title and benefits default to empty.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.R

class NonAccessBenefitModel(
    var title: String = "",
    var benefits: List<BenefitModel> = listOf(),
    val isPrivateClient: Boolean = false
) : NonAccessModel(R.layout.view_benefit)
