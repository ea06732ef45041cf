/*
 * Empty holder with a private constructor, defining no navigation actions.
 */
package com.raldeno.checkoutslice.fragments

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class PaymentPromotionFragmentDirections private constructor() {
    companion object
}
