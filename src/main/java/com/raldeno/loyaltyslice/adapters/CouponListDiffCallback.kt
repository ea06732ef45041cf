/*
 * DiffUtil callback for the coupon list. Coupons count as the same item when their data ids match,
 * and any other pair counts as the same when both have the same runtime class. Contents are
 * compared with equals.
 */
package com.raldeno.loyaltyslice.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.CouponUIModel

internal object CouponListDiffCallback : DiffUtil.ItemCallback<BottomSheetUIModel>() {
    /**
     * Relies on the models' equals, so a changed field shows up as a content change and triggers a
     * rebind.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: BottomSheetUIModel, newItem: BottomSheetUIModel) =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: BottomSheetUIModel, newItem: BottomSheetUIModel) =
        when {
            oldItem is CouponUIModel && newItem is CouponUIModel -> {
                // Coupons match by id. Two coupons with null data or null ids count as the
                // same item.
                oldItem.data?.id == newItem.data?.id
            }
            else -> {
                // A coupon next to a title model gives different classes and is treated as a
                // different item. Two title models with different text share a class and count as
                // the same item, so only areContentsTheSame marks them changed.
                oldItem.javaClass == newItem.javaClass
            }
        }
}
