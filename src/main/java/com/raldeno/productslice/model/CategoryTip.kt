package com.raldeno.productslice.model

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.openPolicy
import com.raldeno.productslice.R

/**
 * A category whose items can't be returned; tapping opens the return policy, as the size selector's
 * category notice does.
 */
class CategoryTip(
    title: String,
    description: String,
) : IncentiveTip(
    icon = R.drawable.ic_warning,
    title = title,
    description = description,
    findMore = R.string.product_pdp_findOutMore,
    onClick = { Navigator.current.openPolicy(PolicyType.RETURN_POLICY) }
)
