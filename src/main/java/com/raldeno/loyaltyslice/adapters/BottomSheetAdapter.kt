/*
 * Shows the loyalty center bottom sheet as a list of mixed rows, picking each row's holder from
 * the layout id its model carries as view type. Holders get the view model as their actions. On
 * bind, a holder is bound first and then handed a shared state map. On recycle, it writes its
 * state into that map, so state survives scrolling until clearState empties it.
 */
package com.raldeno.loyaltyslice.adapters

import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterBrandBinding
import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterBrandsFooterBinding
import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterBrandsHeaderBinding
import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterContentBinding
import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterCouponTitleBinding
import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterEventBinding
import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterPartnerBinding
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel
import com.raldeno.pandakit.ui.view.CouponView

class BottomSheetAdapter(
    val viewModel: LoyaltyCenterViewModel
) : ListAdapter<BottomSheetUIModel, BottomSheetViewHolder>(BottomSheetDiffCallback) {
    /**
     * Shared by all holders; the base holder's save and restore do nothing, so only holders that
     * override them use it.
     */
    val savedStates = SparseArray<Parcelable>()

    fun clearState() {
        savedStates.clear()
    }

    override fun onBindViewHolder(holder: BottomSheetViewHolder, position: Int) {
        // Top spacing for every row except the first; coupon and brand rows are left untouched
        when (holder) {
            is CouponVH,
            is BrandVH,
            is BrandsFooterVH -> Unit

            else -> holder.itemView.apply {
                // Padding is set on every bind, not at creation, because a holder first shown at
                // position 0 can be recycled to a later position and must get its spacing back.
                val top = if (position == 0) {
                    0
                } else {
                    dimen(R.dimen.spacing_M)
                }
                setPadding(paddingStart, top, paddingEnd, paddingBottom)
            }
        }

        holder.bindModel(getItem(position), position)

        // Restoring after bindModel lets saved state apply on top of the freshly bound content
        // instead of being overwritten by it.
        holder.restoreState(savedStates)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BottomSheetViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.view_loyalty_center_coupon_title -> ViewLoyaltyCenterCouponTitleBinding.inflate(inflater, parent, false).let(::CouponTitleVH)
            // The coupon row is a CouponView built in code rather than inflated, so it gets its id
            // here; Android views save and restore their own state only when they have an id.
            R.layout.view_coupon -> CouponView(parent.context).apply { id = COUPON_VIEW_ID }.let { CouponVH(it, viewModel) }
            R.layout.view_loyalty_center_event -> ViewLoyaltyCenterEventBinding.inflate(inflater, parent, false).let { EventVH(it, viewModel) }
            R.layout.view_loyalty_center_partner -> ViewLoyaltyCenterPartnerBinding.inflate(inflater, parent, false).let { PartnerVH(it, viewModel) }
            R.layout.view_loyalty_center_content -> ViewLoyaltyCenterContentBinding.inflate(inflater, parent, false).let { ContentVH(it, viewModel) }
            R.layout.view_loyalty_center_brands_header -> ViewLoyaltyCenterBrandsHeaderBinding.inflate(inflater, parent, false).let(::BrandsHeaderVH)
            R.layout.view_loyalty_center_brand -> ViewLoyaltyCenterBrandBinding.inflate(inflater, parent, false).let { BrandVH(it, viewModel) }
            R.layout.view_loyalty_center_brands_footer -> ViewLoyaltyCenterBrandsFooterBinding.inflate(inflater, parent, false).let { BrandsFooterVH(it, viewModel) }

            else -> BottomSheetFallback(View(parent.context))
        }
    }

    /**
     * Each holder writes its state as it leaves the screen, so a later bind of the same row can
     * restore it.
     */
    override fun onViewRecycled(holder: BottomSheetViewHolder) {
        holder.saveState(savedStates)
        super.onViewRecycled(holder)
    }

    override fun getItemViewType(position: Int): Int = getItem(position).resId

    companion object {
        private val COUPON_VIEW_ID = View.generateViewId()
    }
}
