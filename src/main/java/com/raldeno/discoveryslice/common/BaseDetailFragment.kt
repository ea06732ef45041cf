/*
 * Base fragment for detail screens that show a bottom sheet of outfit products over a cover view.
 * Subclasses supply a BaseDetailViewModel, which holds the sheet state in currentIndex along with
 * the peek height, the product items and the like-animation state. The binding is inflated in
 * onCreateView, and initBottomSheet must run only after that: it restores the saved sheet state,
 * keeps it in sync through a listener and fills the product list. The view models for reactions,
 * sharing, wishlist and promo are resolved lazily from the host activity on first access.
 * Impressions are reported through empty hook methods, called on resume, on sheet state changes
 * and on scroll.
 */
package com.raldeno.discoveryslice.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.common.ui.LikeAnimationState
import com.raldeno.discoveryslice.databinding.FragmentBaseDetailBinding
import com.raldeno.pandakit.adapters.OutfitAdapter
import com.raldeno.pandakit.discovery.DiscoveryReactionViewModel
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.recommendation.RecommendPaddingItemDecoration
import com.raldeno.pandakit.socialshare.SocialShareViewModel
import com.raldeno.pandakit.utils.addBottomSheetListener
import com.raldeno.pandakit.utils.addOnScrollListener
import com.raldeno.pandakit.utils.handleSocialItemClickEvent
import com.raldeno.pandakit.utils.moshi
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseDetailFragment : BaseFragment<FragmentBaseDetailBinding>() {

    abstract val viewModel: BaseDetailViewModel

    /**
     * Each view model is held as a Lazy and read through a getter below, so it is resolved only
     * when first used.
     */
    private val discoveryReactionLazy: Lazy<DiscoveryReactionViewModel> = sharedViewModel()

    private val socialShareLazy: Lazy<SocialShareViewModel> = sharedViewModel()

    private val wishlistLazy: Lazy<WishlistSharedViewModel> = sharedViewModel()

    private val promoLazy: Lazy<PromoSharedViewModel> = activityViewModel()

    val promoSharedViewModel: PromoSharedViewModel get() = promoLazy.value

    val reactionViewModel: DiscoveryReactionViewModel get() = discoveryReactionLazy.value

    val socialShareViewModel: SocialShareViewModel get() = socialShareLazy.value

    val wishlistSharedViewModel: WishlistSharedViewModel get() = wishlistLazy.value

    private var toolbarVisibleFlag: Boolean = false

    override fun isToolbarVisible(): Boolean {
        return toolbarVisibleFlag
    }

    /**
     * Hiding the sheet fires the listener set up in initBottomSheet, which stores STATE_HIDDEN and
     * hides the container. The cover is hidden right away so it stops taking taps before that
     * happens.
     */
    fun collapseBottomSheet() {
        BottomSheetBehavior.from(binding.slidingPanel).state = STATE_HIDDEN
        binding.ivCover.isVisible = false
    }

    /**
     * The container and the cover always change visibility together, because the cover is the tap
     * target that dismisses the sheet.
     */
    fun showBottomSheet(show: Boolean) {
        with(binding) {
            bottomSheetContainer.isVisible = show
            ivCover.isVisible = show
        }
    }

    fun observeSocialShareClicks() {
        socialShareViewModel.clickEvent.observe(viewLifecycleOwner, EventObserver {
            handleSocialItemClickEvent(it, true)
        })
    }

    fun initBottomSheet() {
        with(binding) {
            val bottomSheetBehavior = BottomSheetBehavior.from(slidingPanel).apply {
                // The collapsed sheet shows viewModel.contentHeight pixels.
                peekHeight = viewModel.contentHeight
            }
            // The settled sheet state is written back to the view model on every change, so it
            // survives view recreation.
            bottomSheetBehavior.addBottomSheetListener { newState ->
                if (newState != BottomSheetBehavior.STATE_DRAGGING &&
                    newState != BottomSheetBehavior.STATE_SETTLING
                ) {
                    viewModel.currentIndex.value = newState
                }

                when (newState) {
                    STATE_EXPANDED,
                    STATE_COLLAPSED  -> {
                        // Posting waits until the list has been laid out at the new sheet size, so
                        // the impression hook sees the children that are really visible.
                        rvBottomSheet.post {
                            analytic_onDetailImpressed(rvBottomSheet)
                        }
                    }

                    STATE_HIDDEN -> {
                        showBottomSheet(false)
                    }
                }
            }

            // Restores the last settled state. The listener is added first, so any change it
            // causes is tracked.
            bottomSheetBehavior.state = viewModel.currentIndex.value

            ivCover.setOnClickListener { collapseBottomSheet() }

            // Posted so it runs after the first layout pass. A saved STATE_HIDDEN leaves both the
            // container and the cover gone, and any other saved state shows them.
            binding.bottomSheetContainer.post {
                showBottomSheet(viewModel.currentIndex.value != STATE_HIDDEN)
            }

            // Wishlist changes go through analytics_onModifyWishList rather than straight to the
            // view model, so the analytics aspect sees them. Product clicks go to
            // viewModel.navigateToProductDetail.
            rvBottomSheet.adapter = OutfitAdapter(
                wishlistSharedViewModel.wishListProductIds,
                promoSharedViewModel.style,
                viewModel::navigateToProductDetail,
                this@BaseDetailFragment::analytics_onModifyWishList
            ).apply {
                submitList(viewModel.productItems)
            }

            rvBottomSheet.addItemDecoration(RecommendPaddingItemDecoration(isGrid = false, isHorizontal = true))

            // The first impression is logged after the initial layout. Each scroll event then
            // posts another impression check.
            rvBottomSheet.post {
                analytic_onDetailImpressed(rvBottomSheet)

                rvBottomSheet.addOnScrollListener {
                    rvBottomSheet.post {
                        analytic_onDetailImpressed(rvBottomSheet)
                    }
                }
            }
        }
    }

    // Tracked by the analytics aspect.
    private fun analytics_onModifyWishList(
        productId: String,
        storeId: String?,
        isAdd: Boolean,
        unitSalePrice: Double?,
    ) {
        // The shared wishlist view model applies the change. isAdd chooses between adding and
        // removing the product.
        wishlistSharedViewModel.updateWishList(productId, storeId, isAdd, unitSalePrice)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The layout is inflated into binding, and the view that is returned comes from the base
        // class call.
        binding = FragmentBaseDetailBinding.inflate(inflater, container, false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Each resume, for example when coming back from a product page, reports the visible items
        // again.
        analytic_onDetailImpressed(binding.rvBottomSheet)
    }

    // Impressions are recorded by the analytics aspect.
    fun analytic_onDetailImpressed(rv: RecyclerView) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideLikeIcon()
        observeSocialShareClicks()

        lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again when it returns
            // to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                reactionViewModel.errorMessage.collect { errorMessage ->
                    if (errorMessage != null) {
                        hideLikeIcon()
                        showToast(errorMessage)
                        // Clearing the message keeps a restarted collector from toasting the same
                        // error a second time.
                        reactionViewModel.clearErrorMessage()
                    }
                }
            }
        }
    }

    /**
     * Opens the sheet at its peek height with the list scrolled to the first item and the cover
     * shown.
     */
    fun onStlExpanded(source: STLSource) {
        with(binding) {
            ivCover.isVisible = true
            rvBottomSheet.scrollToPosition(0)
            showBottomSheet(true)

            val bottomSheetBehavior = BottomSheetBehavior.from(binding.slidingPanel)
            // The listener then stores STATE_COLLAPSED and logs an impression.
            bottomSheetBehavior.state = STATE_COLLAPSED

            // resubmit the items so DiffUtil refreshes the item info
            when (val adapter = rvBottomSheet.adapter) {
                is OutfitAdapter -> {
                    adapter.submitList(viewModel.productItems)
                }
            }
        }
    }

    /**
     * Resetting the state to STATIC keeps the view model from reporting an animation that is no
     * longer shown.
     */
    fun hideLikeIcon() {
        binding.likeIcon.visibility = View.GONE
        viewModel.likeAnimationState.value = LikeAnimationState.STATIC
    }

    // Tracked by the analytics aspect.
    fun onDiscoveryReaction(data: DiscoveryReactionData) {
    }

    /**
     * While the sheet container is visible, back closes the sheet instead of leaving the screen.
     */
    override fun onSystemBack() {
        if (binding.bottomSheetContainer.isVisible) {
            collapseBottomSheet()
        } else {
            super.onSystemBack()
        }
    }

    fun showSocialShare(isVideoContent: Boolean) {
        // When the view model returns null, nothing happens. Otherwise the parameter is passed to
        // the share page as JSON, keyed by its name.
        viewModel.getShareParameter(isVideoContent)?.let {
            navigator.navigate(
                getPageName(R.string.page_social_share),
                mapOf(it.name to moshi.adapter(SocialShareParameter::class.java).toJson(it))
            )
        }
    }
}
