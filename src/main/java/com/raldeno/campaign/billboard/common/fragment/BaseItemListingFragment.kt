/*
 * Base screen for a billboard item listing: it shows a skeleton while a listing loads, then lays
 * the listing out in a two-column grid. Subclasses supply the listing LiveData and the reload
 * logic. Shared view models feed wishlist, promotion style and listing actions into the adapter.
 * Their event streams drive partial refreshes, reloads after a dismiss, and analytics hooks. Each
 * success result resubmits the list and rebuilds the item decorations once the diff has been
 * applied.
 */
package com.raldeno.campaign.billboard.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.recycleview.itemdecoration.LinearPaddingItemDecoration
import com.raldeno.appkit.ui.utils.clearDecorations
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.campaign.R
import com.raldeno.campaign.automation.BillboardContentDescription
import com.raldeno.campaign.billboard.common.actions.ModuleClickModel
import com.raldeno.campaign.billboard.common.adapters.BrandItemViewHolder
import com.raldeno.campaign.billboard.common.adapters.ItemListingAdapter
import com.raldeno.campaign.billboard.common.adapters.ProductItemViewHolder
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import com.raldeno.campaign.billboard.common.uimodel.ProductCardItem
import com.raldeno.campaign.billboard.common.uimodel.ProductItem
import com.raldeno.campaign.billboard.common.uimodel.TitlePagersItem
import com.raldeno.campaign.billboard.common.viewmodel.ListingActionsViewModel
import com.raldeno.campaign.billboard.common.views.RecommendationDecoration
import com.raldeno.campaign.billboard.common.views.TitleItemDecoration
import com.raldeno.campaign.billboard.indexpage.fragments.IndexPageContentFragment
import com.raldeno.campaign.billboard.itemlisting.fragments.CategoryItemListingPageFragment
import com.raldeno.campaign.databinding.FragmentItemListingBinding
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.fragments.WishListAnimationFragment
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlin.math.roundToInt

abstract class BaseItemListingFragment : WishListAnimationFragment<FragmentItemListingBinding>() {

    /**
     * Placeholder image drawn over the skeleton view at inflation, so subclasses can show a
     * differently shaped placeholder while loading.
     */
    open val skeletonDrawableRes = R.drawable.ic_skeleton_products

    /**
     * Its Loading, Success and Failure states control skeleton visibility, the adapter contents
     * and the retry error in onViewCreated.
     */
    abstract fun getItemListingsLiveData(): LiveData<Result<List<ItemListingUIModel>>>

    /**
     * These are resolved through Koin at activity scope, so other fragments in the same activity
     * see the same instances and their events.
     */
    val listingActionsViewModel by sharedViewModel<ListingActionsViewModel>()
    val wishlistSharedViewModel by sharedViewModel<WishlistSharedViewModel>()
    val promoViewModel by activityViewModel<PromoSharedViewModel>()

    /**
     * Called when a dismiss event arrives (except in the two excluded subclasses) and from the
     * retry action after a Failure result.
     */
    abstract fun reloadListing()

    override fun isToolbarVisible(): Boolean {
        // The toolbar appears only when this fragment is the direct child of a NavHostFragment,
        // not when it is nested inside another fragment.
        return parentFragment is NavHostFragment
    }

    // Execution is advised by ItemListingAspect
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewBinding = FragmentItemListingBinding.inflate(inflater, container, false)
        // The placeholder is set at inflation, so it is already in place when the first Loading
        // result makes the skeleton visible.
        viewBinding.viewSkeleton.foreground = drawable(skeletonDrawableRes)
        binding = viewBinding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStop() {
        // Expanded states are cleared on every stop, before super, so a returning user sees
        // modules collapsed again.
        listingActionsViewModel.resetExpandedStates()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call skips the wishlist button when no toolbar is present.
        navToolbar?.trailingNavItems = (
            listOf(
                NavToolbar.NavItem(
                    iconDrawable = wishListDrawable,
                    onClickListener = View.OnClickListener {
                        navigator.navigate(R.string.page_wishlist.pageName)
                    },
                    contentDescription = PandaKitContentDescription.NAV_WISHLIST.value
                )
            )
        )
        navToolbar?.setTitleContentDes(BillboardContentDescription.TV_PAGE_TITLE.description)
        binding.root.setContentDesc(BillboardContentDescription.PAGE_FASHION_BILLBOARD_LISTING.description)
        val recyclerView = binding.rvContent
        recyclerView.setContentDesc(BillboardContentDescription.RV_CONTENT.description)
        val adapter = ItemListingAdapter(actions = listingActionsViewModel,
            wishlistVm = wishlistSharedViewModel,
            promoStyleFlow = promoViewModel.style)
        // With two spans, a ProductCardItem takes one span, so two cards share a row. Every other
        // item, and any position outside the current list (getOrNull gives null), takes both spans
        // and fills the row.
        val gridLayoutManager = GridLayoutManager(recyclerView.context, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.currentList.getOrNull(position) is ProductCardItem) {
                    1
                } else {
                    2
                }
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        listingActionsViewModel.moduleClickEvents.observe(viewLifecycleOwner, EventObserver {
            analytic_onModuleClicked(it)
        })
        listingActionsViewModel.trackingEvents.observe(viewLifecycleOwner, EventObserver {
            analytic_onPageAction(it)
        })
        // A null id refreshes every row. Otherwise, top-level ProductItems with that id are
        // refreshed one by one. A TitlePagersItem holding that product in any page triggers a full
        // refresh, since nested pages cannot be targeted by one adapter position.
        listingActionsViewModel.wishListItemId.observe(viewLifecycleOwner) { id ->
            when (id) {
                null -> {
                    adapter.notifyDataSetChanged()
                }
                else -> {
                    val data = adapter.currentList
                    data.forEachIndexed { index, any ->
                        when (any) {
                            is ProductItem -> {
                                if (any.productId == id) {
                                    adapter.notifyItemChanged(index)
                                }
                            }
                            is TitlePagersItem -> {
                                val itemMatched =
                                    any.pages.flatMap { it.value }.filterIsInstance<ProductItem>()
                                        .filter {
                                            it.productId == id
                                        }
                                if (itemMatched.isNotEmpty()) {
                                    // This runs once per matching pager, so several matching
                                    // pagers cause several full refreshes.
                                    adapter.notifyDataSetChanged()
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
        listingActionsViewModel.dismissEvents.observe(viewLifecycleOwner, EventObserver {
            // Category and index page subclasses ignore dismiss events here, so only other
            // listings reload.
            if (this !is CategoryItemListingPageFragment && this !is IndexPageContentFragment) {
                // Category and index page listings are not reloaded here
                reloadListing()
            }
        })
        getItemListingsLiveData().observe(viewLifecycleOwner, { result ->
            binding.viewSkeleton.isVisible = result.isLoading
            when (result) {
                is Result.Loading -> {
                    (recyclerView.adapter as? ItemListingAdapter)?.submitList(emptyList())
                }
                is Result.Success -> {
                    // Success is handled only when the RecyclerView still has a context.
                    recyclerView.context?.also { ctx ->
                        (recyclerView.adapter as? ItemListingAdapter)?.submitList(result.value) {
                            // Decorations are cleared in the commit callback before being
                            // re-added, so repeated Success results do not stack duplicate title,
                            // recommendation or line decorations. Adding them after the commit
                            // means they apply to the new list.
                            recyclerView.clearDecorations()
                            recyclerView.addItemDecoration(TitleItemDecoration(ctx))
                            recyclerView.addItemDecoration(RecommendationDecoration())
                            recyclerView.addItemDecoration(getLineDecoration())
                        }
                    }
                }
                is Result.Failure -> {
                    // The retry error is placed in the root layout, and retrying goes through the
                    // subclass's reloadListing.
                    showRetryError(R.id.fl_root) { reloadListing() }
                }
            }
        })
    }

    /**
     * Draws a 1dp divider (converted to pixels and rounded) in the fill6 color, only under product
     * and brand rows. Headers, pagers and cards get no line.
     */
    fun getLineDecoration(): RecyclerView.ItemDecoration {
        return LinearPaddingItemDecoration(
            padding = 1.dp2px.roundToInt(),
            dividerColor = colorInt(R.color.fill6),
            shouldDrawForVH = {
                it is ProductItemViewHolder || it is BrandItemViewHolder
            }
        )
    }

    // Body is supplied by the analytics aspects
    fun analytic_onModuleClicked(clickModel: ModuleClickModel) {}

    // Body is supplied by the analytics aspects
    open fun analytic_onPageAction(pageAction: Pair<Int, String>) {}
}
