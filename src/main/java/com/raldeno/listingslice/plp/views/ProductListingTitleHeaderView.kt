/*
 * Hosts the listing title header: a Compose view filled by either the brand setter or the FC
 * setter, plus a tooltip bubble drawn over the layout. Both setters read from
 * ProductListingViewModel and write the height reported by the rendered title into titleHeight.
 * showTooltip builds a Bubble from a Tooltip and keeps a reference to it so that dismissTooltip
 * can close it later.
 */
package com.raldeno.listingslice.plp.views

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.livedata.observeAsState
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.bubble.Bubble
import com.raldeno.listingslice.databinding.ViewListingTitleViewHeaderBinding
import com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel
import com.raldeno.listingslice.plp.viewmodels.Tooltip
import com.raldeno.pandakit.favourite.FavouriteBrandsSharedViewModel

internal class ProductListingTitleHeaderView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    /**
     * Inflating with this view as the parent attaches the layout's children directly under this
     * ConstraintLayout.
     */
    val binding: ViewListingTitleViewHeaderBinding =
        ViewListingTitleViewHeaderBinding.inflate(LayoutInflater.from(context), this)
    private var bound = false

    /**
     * Stays 0 until the Compose content reports its rendered title height.
     */
    var titleHeight: Int = 0

    /**
     * Only the most recently shown bubble is kept, and dismissTooltip does nothing while it is
     * null.
     */
    private var tooltipBubble: Bubble? = null

    fun dismissTooltip() {
        tooltipBubble?.dismiss()
    }

    fun setBrandModel(
        viewModel: ProductListingViewModel,
        favBrandsVm: FavouriteBrandsSharedViewModel
    ) {
        bound = true
        binding.brandView.setContent {
            // The flow is collected only while the lifecycle is at least STARTED, and a null value
            // leaves the header empty.
            val data = viewModel.getBrandTitleFlow().collectAsStateWithLifecycle().value
            (data)?.let {
                BrandTitleView(
                    it,
                    onPronunciationClick = viewModel::onBrandPronunciationClicked,
                    onStoryToggle = viewModel::trackBrandExpandedState,
                    onToolTipTrigger = viewModel::showPronunciationTooltip,
                    onClickCard = viewModel::onBrandCardClicked,
                    onTitleRendered = { titleHeight = it },
                    favBrands = favBrandsVm.favouriteBrands,
                    onModifyBrandFav = favBrandsVm::modifyFavouriteBrand
                )
            }
        }
    }

    fun showTooltip(tooltip: Tooltip) {
        // Posting defers the bubble until queued layout work has run, so spaceAnchor has a
        // measured position.
        post {
            Bubble(binding.root.context).apply {
                text = tooltip.contentResId.localizedString()
                size = Bubble.Size.M
                gravity = Bubble.Gravity.BOTTOM
                // The anchor is shifted horizontally by tooltip.offsetX, with no vertical offset.
                tooltipBubble =
                    showOnParentLayout(
                        anchorView = binding.spaceAnchor, parentLayout = binding.flTooltip,
                        anchorOffset = PointF(tooltip.offsetX, 0f)
                    )
            }
        }
    }

    fun setFCModel(viewModel: ProductListingViewModel) {
        bound = true
        // setContent replaces any content a previous setter placed here, so the last setter called
        // wins.
        binding.brandView.setContent {
            // The header is drawn only once the LiveData holds a non-null value.
            viewModel.getHeader().observeAsState().value?.let {
                FCHeaderContent(uiState = it) {
                    titleHeight = it
                }
            }
        }
    }
}
