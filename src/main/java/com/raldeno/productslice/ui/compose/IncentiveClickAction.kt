/*
 * Routes a tapped incentive entry by its concrete type: a size selector notifies the view model,
 * while a billboard logs analytics and then opens its deep link.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.productslice.model.BillboardEntry
import com.raldeno.productslice.model.IncentiveEntry
import com.raldeno.productslice.model.SizeSelector
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class IncentiveClickAction(
    private val viewModel: ProductDetailViewModel
) {
    operator fun invoke(entry: IncentiveEntry) {
        // An entry that is neither type matches no branch and has no effect.
        when (entry) {
            is SizeSelector -> viewModel.notifySizeSelect()
            is BillboardEntry -> {
                analytics_onBillBoardClicked()
                Navigator.openUri(entry.deepLink)
            }
        }
    }
}
