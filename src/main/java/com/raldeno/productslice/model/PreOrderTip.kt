/*
 * Incentive tip for pre-orders: fixed clock icon, localized title and find-out-more text, a
 * caller-supplied description, and a click that calls onShowPreOrder.
 */
package com.raldeno.productslice.model

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.productslice.R

class PreOrderTip(desc: String) : IncentiveTip(
    icon = R.drawable.ic_clock,
    title = localizedString(R.string.pandakit_pdp_preorder_module_title),
    description = desc,
    findMore = R.string.product_pdp_findOutMore,
    onClick = { onShowPreOrder() }
)
