/*
 * Picks fraction digits for a credit value: MEDIUM for nonzero values below one or with a
 * fractional part, otherwise ZERO.
 */
package com.raldeno.accountslice.models

import com.raldeno.appkit.utils.FractionDigits

private val Double.creditValueFractionDigits: FractionDigits
    get() {
        val realCreditValueFractionDigits = if (!this.equals(0.0) &&
            (this < 1 || this % 1 != 0.0)
        ) {
            FractionDigits.MEDIUM
        } else {
            FractionDigits.ZERO
        }
        return realCreditValueFractionDigits
    }
