package com.raldeno.productslice.model

import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.productslice.R

/**
 * Fashion-concierge item that can't be returned; tapping opens the fashion concierge sheet, as the
 * size selector's notice does.
 */
class FashionConciergeTip(
    title: String,
    description: String,
) : IncentiveTip(
    icon = R.drawable.ic_warning,
    title = title,
    description = description,
    findMore = R.string.product_pdp_findOutMore,
    onClick = { Navigator.current.navigate(R.id.fashionConciergeFragment, NavMode.PRESENT) }
)
