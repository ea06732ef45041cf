/*
 * Empty holder whose private constructor and bare companion define no navigation actions.
 */
package com.raldeno.checkoutslice.fragments

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class PaymentPromotionContentFragmentDirections private constructor() {
    companion object
}
