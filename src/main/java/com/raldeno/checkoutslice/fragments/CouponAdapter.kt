/*
 * Shows coupon items in a list adapter that builds its rows through a registered provider rather
 * than view types of its own. The provider makes one CouponView per holder and shares the
 * adapter's CouponActions with it, so user actions from every row reach the same handler. Binding
 * passes each item's uiState to the view. The diff callback treats items as the same only when
 * fully equal, and compares their contents by promo code alone.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.checkoutslice.models.CouponItem
import com.raldeno.pandakit.ui.view.CouponView
import com.raldeno.pandakit.uimodel.CouponActions

class CouponAdapter(
    private val couponActions: CouponActions,
) : BaseListAdapter<CouponItem>(ItemDiffCallback()) {

    init {
        // Registered in the initializer so each adapter instance has its provider, built with the
        // same CouponActions, from construction on.
        registerViewHolderProvider(CouponProvider(couponActions))
    }

    val savedStates = SparseArray<Parcelable>()

    internal class CouponProvider(
        private val couponActions: CouponActions
    ) :
        ViewHolderProvider<CouponItem> {
        // Only CouponItem instances are claimed; null and any other type return false.
        override fun isItemBoundToView(item: Any?): Boolean = item is CouponItem

        override fun createViewHolder(
            parent: ViewGroup
        ): CouponVH {
            val context = parent.context
            val couponView = CouponView(context).apply {
                // Every coupon view gets the same id, generated once in the companion object.
                id = COUPON_VIEW_ID
            }
            return CouponVH(couponView, couponActions)
        }

        internal class CouponVH(
            val couponView: CouponView,
            private val couponActions: CouponActions
        ) : BaseViewHolder<CouponItem>(couponView) {
            var item: CouponItem? = null

            override fun bindItem(view: View, item: CouponItem?, position: Int) {
                this.item = item
                // When the item or its uiState is null, initView is not called and the view keeps
                // what it showed before.
                item?.uiState?.let { couponView.initView(it, couponActions = couponActions) }
            }
        }
    }

    internal class ItemDiffCallback : DiffUtil.ItemCallback<CouponItem>() {
        override fun areItemsTheSame(oldItem: CouponItem, newItem: CouponItem): Boolean {
            // Identity uses equals, so a change to any field makes DiffUtil treat the entry as a
            // different item, and contents are compared only for equal items.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: CouponItem, newItem: CouponItem): Boolean {
            return oldItem.promoCode.promocode == newItem.promoCode.promocode
        }
    }

    companion object {
        private val COUPON_VIEW_ID = View.generateViewId()
    }
}
