/*
 * Drives the shopping bag list: one list adapter over BagItemUIModel rows, diffed by
 * BagDiffCallback, with each row type drawn by a ViewHolderProvider registered at construction.
 * The constructor's actions, flows and states go straight to those providers, which report taps
 * back through BagItemActions or TaskBannerActions. Whole-row taps go to the single listener set
 * through setItemClickListener, and recommendation impressions call trackView.
 */
package com.raldeno.bagslice.adapters

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import android.view.View
import androidx.compose.ui.geometry.Rect

import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.bagslice.R
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.BagRecommendationWidget
import com.raldeno.pandakit.adapters.provider.FooterProvider
import com.raldeno.pandakit.feedback.FeedbackCollectionViewModel
import com.raldeno.pandakit.recommendation.RecommendationProvider
import com.raldeno.pandakit.recommendation.RecommendationTitleProvider
import com.raldeno.pandakit.taskbanner.TaskBannerActions
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel

import kotlinx.coroutines.flow.StateFlow

class BagAdapter(
    bagItemActions: BagItemActions,
    taskBannerActions: TaskBannerActions,
    wishlistSharedVm: WishlistSharedViewModel,
    promoStyleFlow: StateFlow<GradientSpanStyle>,
    shippingNoteListState: LazyListState,
    rootRect: State<Rect?>,
    feedbackCollectionViewModel: FeedbackCollectionViewModel
) : BaseListAdapter<BagItemUIModel>(BagDiffCallback) {

    init {
        registerViewHolderProvider(TaskBannerProvider(taskBannerActions, rootRect))
        registerViewHolderProvider(BagItemProvider(bagItemActions, promoStyleFlow))
        registerViewHolderProvider(BagUnavailableItemProvider(bagItemActions))
        // The shared providers are typed for other models, so they are cast to the bag model type;
        // these casts are not checked at runtime.
        registerViewHolderProvider(
            RecommendationTitleProvider(R.style.M_Bold, dimen(R.dimen.spacing_S_PLUS)) as ViewHolderProvider<BagItemUIModel>
        )
        registerViewHolderProvider(RecommendationProvider(wishlistSharedVm, promoStyleFlow, { index, item ->
            (item as? BagRecommendationWidget)?.let { bagRW ->
                val productRecommendations = currentList.filterIsInstance<BagRecommendationWidget>()
                // The index sent counts only recommendation widgets, not every row: with rows
                // [product, title, W1, W2], tapping W2 sends 1, and the provider's own index is
                // ignored. Items that are not BagRecommendationWidget do nothing.
                bagItemActions.onRecommendationClick(bagRW, productRecommendations.indexOf(bagRW))
            }
        }, onImpressionReported = { _, _ -> trackView() }, feedbackViewModel = feedbackCollectionViewModel) as ViewHolderProvider<BagItemUIModel>)
        registerViewHolderProvider(FooterProvider() as ViewHolderProvider<BagItemUIModel>)
        registerViewHolderProvider(ExpandOOSProvider(bagItemActions))
        registerViewHolderProvider(ShippingNoteProvider(bagItemActions, shippingNoteListState))
    }

    /**
     * Null until setItemClickListener runs, so taps before then do nothing; a later call replaces
     * the earlier listener.
     */
    private var itemClickListener: ((View, BagItemUIModel) -> Unit)? = null

    /**
     * Called with the row and its model when a row is tapped.
     */
    fun setItemClickListener(listener: (View, BagItemUIModel) -> Unit) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: BaseViewHolder<BagItemUIModel>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The position is read at tap time rather than at bind time, so a row that has moved since
        // binding still reports its current item; a holder that is no longer bound has a negative
        // position, and its tap is ignored.
        holder.itemView.setOnClickListener { view ->
            getItem(holder.bindingAdapterPosition.takeIf { it >= 0 } ?: return@setOnClickListener)
                .let { itemClickListener?.invoke(view, it) }
        }
    }

    fun trackView() {
        // Advised by BagViewAspect.onImpressionsFlush
    }
}
