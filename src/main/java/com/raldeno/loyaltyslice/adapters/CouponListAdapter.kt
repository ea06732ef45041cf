/*
 * List adapter for the coupon bottom sheet, serving coupon rows and a footer through two
 * registered view-holder providers. Each bind is routed by holder type: bottom-sheet holders bind
 * their model and then restore saved state, and footer holders get the item cast to FooterWidget.
 * When a bottom-sheet holder is recycled, it saves its state into one SparseArray shared by all
 * holders. clearSavedStates empties that store so that later binds restore nothing from before.
 */
package com.raldeno.loyaltyslice.adapters

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.CouponUIModel
import com.raldeno.loyaltyslice.viewmodels.CouponCenterViewModel
import com.raldeno.pandakit.adapters.provider.FooterProvider
import com.raldeno.pandakit.adapters.provider.FooterWidget
import com.raldeno.pandakit.ui.view.CouponView
import com.raldeno.pandakit.uimodel.CouponActions

class CouponListAdapter(
    vm: CouponCenterViewModel
) : BaseListAdapter<BottomSheetUIModel>(CouponListDiffCallback) {

    companion object {
        /**
         * Generated once for the class, so every CouponView created here carries the same view id.
         */
        private val COUPON_VIEW_ID = View.generateViewId()
    }

    /**
     * Filled in onViewRecycled and read after each bind; it lives as long as the adapter unless
     * clearSavedStates is called.
     */
    private val savedStates = SparseArray<Parcelable>()

    init {
        // The view model is passed where CouponActions is expected, so coupon taps go straight to
        // it.
        registerViewHolderProvider(CouponProvider(vm))
        // The footer provider is typed for its own item type; the unchecked cast lets it be
        // registered alongside the coupon provider.
        @Suppress("UNCHECKED_CAST")
        registerViewHolderProvider(FooterProvider() as ViewHolderProvider<BottomSheetUIModel>)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<BottomSheetUIModel>, position: Int) {
        (holder as? BottomSheetViewHolder)?.run {
            bindModel(getItem(position), position)
            // Restoring after bindModel lets the saved state override whatever the bind set; the
            // reverse order would lose it.
            restoreState(savedStates)
        }
        (holder as? FooterProvider.FootViewHolder)?.run {
            // If the item is not a FooterWidget, the cast gives null and the footer is bound with
            // no data.
            bindItem(view, getItem(position) as? FooterWidget, position)
        }
    }

    fun clearSavedStates() {
        savedStates.clear()
    }

    override fun onViewRecycled(holder: BaseViewHolder<BottomSheetUIModel>) {
        (holder as? BottomSheetViewHolder)?.run {
            // State is saved before super runs, while the holder still reflects its last bound
            // model.
            saveState(savedStates)
        }
        super.onViewRecycled(holder)
    }

    class CouponProvider(
        private val itemActions: CouponActions
    ) : ViewHolderProvider<BottomSheetUIModel> {

        /**
         * Only CouponUIModel items are claimed here; other models fall to other registered
         * providers.
         */
        override fun isItemBoundToView(item: Any?): Boolean {
            return item is CouponUIModel
        }

        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<BottomSheetUIModel> {
            return CouponVH(
                CouponView(parent.context).apply {
                    id = COUPON_VIEW_ID
                },
                itemActions
            )
        }
    }
}
