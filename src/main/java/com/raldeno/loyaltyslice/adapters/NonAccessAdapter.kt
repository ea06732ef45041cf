/*
 * Adapter for the non-access loyalty screen. It mixes enrolment, cards, video, benefits, a guide
 * pager, recommendations and a footer in one list. Each NonAccessModel's layoutRes is its view
 * type, and onCreateViewHolder maps that type to a holder. onBindViewHolder passes each item
 * together with the shared NonAccessActions. The wishlist view model and the promo style flow go
 * only to recommendation holders.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.databinding.ViewBenefitBinding
import com.raldeno.loyaltyslice.databinding.ViewEarlyEnrollBinding
import com.raldeno.loyaltyslice.databinding.ViewNonAccessCardBinding
import com.raldeno.loyaltyslice.databinding.ViewNonAccessRecommendationBinding
import com.raldeno.loyaltyslice.databinding.ViewNonAccessRecommendationTitleBinding
import com.raldeno.loyaltyslice.databinding.ViewNonAccessVideoBinding
import com.raldeno.loyaltyslice.models.NonAccessModel
import com.raldeno.pandakit.adapters.provider.FooterProvider
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import kotlinx.coroutines.flow.StateFlow

internal class NonAccessAdapter(
    val actions: NonAccessActions,
    val wishlistVm: WishlistSharedViewModel,
    val promoStyleFlow: StateFlow<GradientSpanStyle>
) : ListAdapter<NonAccessModel, NonAccessViewHolder>(NonAccessDiffCallback) {

    /**
     * Most branches inflate a binding without attaching it to the parent, as RecyclerView
     * requires. The guide and footer holders get views created in code instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NonAccessViewHolder {
        return when (viewType) {
            R.layout.view_early_enroll -> NonAccessEnrollVH(
                ViewEarlyEnrollBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            R.layout.view_non_access_card -> NonAccessCardVH(
                ViewNonAccessCardBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            R.layout.view_non_access_video -> NonAccessVideoVH(
                ViewNonAccessVideoBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            R.layout.view_benefit -> NonAccessBenefitVH(
                ViewBenefitBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            R.layout.view_non_access_guide -> NonAccessGuideVH(
                NonAccessGuideViewPager(
                    parent.context,
                    actions
                ).apply {
                    // A pager built in code has no layout params yet; these give it full width and
                    // a height taken from its content.
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The pager and its NonAccessGuideAdapter share the same actions, so guide
                    // interactions reach the screen's callbacks.
                    adapter = NonAccessGuideAdapter(actions)
                }
            )
            R.layout.view_non_access_recommendation_title -> NonAccessRecommendationTitleVH(
                ViewNonAccessRecommendationTitleBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            R.layout.view_non_access_recommendation -> NonAccessRecommendationVH(
                ViewNonAccessRecommendationBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ),
                wishlistVm,
                promoStyleFlow
            )
            // Int.MAX_VALUE is not a layout id. A model reporting it as layoutRes gets the view
            // holder built by FooterProvider.
            Int.MAX_VALUE -> NonAccessFooterVH(FooterProvider().createViewHolder(parent).view)
            else -> {
                // Unknown types are only logged at debug level and shown as an empty View, so an
                // unmapped model renders as a blank row.
                Logger.debug("Unsupported view type, $viewType")
                FallbackVH(View(parent.context))
            }
        }
    }

    override fun onBindViewHolder(holder: NonAccessViewHolder, position: Int) {
        // Holders receive actions on each bind rather than at construction, so a recycled holder
        // works for whichever item it is bound to next.
        holder.bind(getItem(position), actions)
    }

    override fun getItemViewType(position: Int) = getItem(position).layoutRes
}
