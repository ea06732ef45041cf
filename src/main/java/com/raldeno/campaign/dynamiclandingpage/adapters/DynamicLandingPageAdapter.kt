/*
 * Feeds a mixed list of landing-page rows to a RecyclerView through a ListAdapter, which diffs
 * submitted lists with DLPDiffCallback. getItemViewType turns each item's viewType into its enum
 * ordinal. onCreateViewHolder maps that ordinal back to a holder, and onBindViewHolder hands the
 * item to the holder's bind. All holders share the same pageAction, wishlist view model and promo
 * style flow passed to the constructor.
 */
package com.raldeno.campaign.dynamiclandingpage.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.campaign.databinding.ItemDynamicLandingPageCtaBinding
import com.raldeno.campaign.dynamiclandingpage.models.DLPViewType
import com.raldeno.campaign.dynamiclandingpage.models.DynamicLandingPageUIModel
import com.raldeno.campaign.dynamiclandingpage.viewmodels.DynamicLandingPageAction
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import kotlinx.coroutines.flow.StateFlow

class DynamicLandingPageAdapter(
    val pageAction: DynamicLandingPageAction,
    val wishlistVm: WishlistSharedViewModel,
    val promoStyleFlow: StateFlow<GradientSpanStyle>,
) : ListAdapter<DynamicLandingPageUIModel, DynamicLandingPageVH>(DLPDiffCallback()) {
    override fun onBindViewHolder(holder: DynamicLandingPageVH, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicLandingPageVH {
        return when {
            // Product rows use a ComposeView sized to full width and wrap-content height, created
            // in code without inflation.
            viewType == DLPViewType.PRODUCT.ordinal -> DLPProductVH(
                ComposeView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }, pageAction, wishlistVm, promoStyleFlow
            )

            viewType == DLPViewType.BOTTOM_CTA.ordinal -> {
                // attachToParent is false because RecyclerView adds the holder's view itself.
                val itemBinding = ItemDynamicLandingPageCtaBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                DLPBottomCTAVH(
                    itemBinding, pageAction
                )
            }

            else -> DLPFallbackVH(
                View(parent.context)
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The same ordinal is matched in onCreateViewHolder, so both sides stay consistent as long
        // as they use this enum.
        return getItem(position).viewType.ordinal
    }
}
