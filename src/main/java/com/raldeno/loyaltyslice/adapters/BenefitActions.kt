package com.raldeno.loyaltyslice.adapters

import com.raldeno.loyaltyslice.models.BenefitModel
import org.joda.time.DateTime

interface BenefitActions {
    /**
     * The empty default means implementers only need onBenefitClick, and birthday picks are
     * ignored unless overridden.
     */
    fun updateBirthday(birthday: DateTime) {}

    fun onBenefitClick(model: BenefitModel)
}
