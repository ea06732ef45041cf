/*
 * Binds a CouponUIModel into a CouponView and wires in the shared coupon actions. The bottom
 * padding is spacing_S_PLUS when the model is selected and zero otherwise. All other padding sides
 * keep their current values.
 */
package com.raldeno.loyaltyslice.adapters

import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.CouponUIModel
import com.raldeno.pandakit.ui.view.CouponView
import com.raldeno.pandakit.uimodel.CouponActions

class CouponVH(private val view: CouponView, private val couponActions: CouponActions) :
    BottomSheetViewHolder(view) {

    override fun bindModel(uiModel: BottomSheetUIModel, position: Int) {
        super.bindModel(uiModel, position)
        (uiModel as? CouponUIModel)?.let {
            // Padding is set on every bind in both branches, so a recycled view that was last
            // selected drops its extra bottom space.
            view.setPadding(
                view.paddingStart, view.paddingTop, view.paddingEnd,
                if (it.selected) dimen(R.dimen.spacing_S_PLUS) else 0
            )
            // initView runs only when the coupon has an entry; with null data only the padding is
            // updated.
            it.data?.let { entry ->
                view.initView(entry, couponActions = couponActions)
            }
        }
    }
}
