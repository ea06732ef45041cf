package com.raldeno.productslice.model

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.openPolicy
import com.raldeno.productslice.R

/**
 * Final-sale restriction of the product; tapping opens the returns and refunds policy, as the size
 * selector's final-sale notice does.
 */
class FinalSaleTip(
    val isReturnAvailable: Boolean,
    title: String,
    description: String,
) : IncentiveTip(
    icon = R.drawable.ic_warning,
    title = title,
    description = description,
    findMore = R.string.product_pdp_findOutMore,
    onClick = { Navigator.current.openPolicy(PolicyType.RETURNS_REFUNDS) }
)
