/*
 * Renders one gender's category page: a menu list, a content grid, a favourite-brands switch above
 * the grid, a shop-all button below it, and a Compose view for some selected components. Data
 * moves one way, from CategoryPageViewModel LiveData into the two adapters, the switch and the
 * Compose view, while clicks and scrolling call back into pageVm. pageVm is created lazily with
 * the gender read from the arguments, so that gender must be set in onCreateView before pageVm's
 * first use in onViewCreated. Navigation events from the shared CategoryViewModel reach this page
 * only between onResume and onPause.
 */
package com.raldeno.categoryslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.clearDecorations
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appservice.models.GenderType
import com.raldeno.categoryslice.R
import com.raldeno.categoryslice.adapters.CategoryContentAdapter
import com.raldeno.categoryslice.adapters.MenuAdapter
import com.raldeno.categoryslice.analytics.CategoryAspect
import com.raldeno.categoryslice.automation.CategoryContentDescription
import com.raldeno.categoryslice.common.ConflictResolveTouchListener
import com.raldeno.categoryslice.databinding.FragmentCategoryPageBinding
import com.raldeno.categoryslice.databinding.ListItemSwitchBinding
import com.raldeno.categoryslice.databinding.ViewShopAllBinding
import com.raldeno.categoryslice.model.CategoryUIModel
import com.raldeno.categoryslice.model.OnNavigationContent
import com.raldeno.categoryslice.view.DefaultTabView
import com.raldeno.categoryslice.view.ExclusiveBrandsView
import com.raldeno.categoryslice.viewmodel.CategoryPageViewModel
import com.raldeno.categoryslice.viewmodel.CategoryViewModel
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.content.models.DefaultTabComponent
import com.raldeno.pandakit.content.models.DesignerAzComponent
import com.raldeno.pandakit.content.models.ExclusiveBrandsComponent
import com.raldeno.pandakit.content.models.GridShopRecommendationComponent
import com.raldeno.pandakit.favourite.FavouriteBrandsSharedViewModel
import com.raldeno.pandakit.ui.itemdecoration.BrandSectionDecoration
import com.raldeno.pandakit.ui.itemdecoration.SpanGridItemDecoration
import com.raldeno.pandakit.ui.listener.BetterNestedScrollListener
import com.raldeno.pandakit.ui.listener.bindBetterScrollListener
import com.raldeno.pandakit.ui.view.BrandsRecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class CategoryPageFragment : BaseFragment<FragmentCategoryPageBinding>() {

    companion object {

        /**
         * Argument key holding the GenderType's string form; onCreateView parses it back with
         * GenderType.parse.
         */
        const val KEY_GENDER = "key_gender"

        /**
         * Stores the gender with toString, so the round trip relies on GenderType.parse accepting
         * that form; without the argument the page falls back to WOMAN.
         */
        internal fun newInstance(genderType: GenderType) = CategoryPageFragment().apply {
            arguments = bundleOf(KEY_GENDER to genderType.toString())
        }
    }

    /**
     * Set by the shouldScrollToTop event and cleared in the submitList commit callback, so the
     * jump to row 0 runs against the newly committed list rather than the old one.
     */
    private var pendingScrollToTop = false

    override fun isBottomNavVisible(): Boolean = true

    override fun isToolbarVisible(): Boolean = false

    /**
     * Scoped by Koin's sharedViewModel to the host activity, so every page sees the same
     * navigation events and current gender.
     */
    private val categoryViewModel: CategoryViewModel by sharedViewModel()

    //Page ViewModel
    private var gender: GenderType = GenderType.WOMAN

    /**
     * The factory reads gender only on first access, so assigning gender later has no effect on an
     * already created pageVm.
     */
    val pageVm: CategoryPageViewModel by viewModel {
        parametersOf(gender, categoryViewModel)
    }

    private val favouriteBrandsViewModel: FavouriteBrandsSharedViewModel by sharedViewModel()

    /**
     * Turns the first visible content row into pageVm's selected index. GridLayoutManager extends
     * LinearLayoutManager, so the cast succeeds for rvContent, and a result of -1 (no visible
     * rows) is dropped.
     */
    private val scrollerListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            layoutManager.findFirstVisibleItemPosition().takeIf { it >= 0 }?.run {
                pageVm.setSelectedIndex(this)
            }
        }
    }

    private val conflictTouchListener = ConflictResolveTouchListener()

    private val nestedScrollListener = BetterNestedScrollListener()

    /**
     * Null navigation content is ignored; anything else goes to pageVm.handleNavigationContent.
     */
    private val onNavigating = EventObserver<OnNavigationContent?> {
        if (it != null) {
            pageVm.handleNavigationContent(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read here, before any use of pageVm.
        gender = arguments?.getString(KEY_GENDER)?.let { GenderType.parse(it) } ?: GenderType.WOMAN
        // Binding is assigned before the call to super.onCreateView.
        binding = FragmentCategoryPageBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so a paused page stops handling navigation events until it resumes
        // and observes again.
        categoryViewModel.navigationEvent.removeObserver(onNavigating)
    }

    override fun onResume() {
        super.onResume()
        categoryViewModel.navigationEvent.observe(viewLifecycleOwner, onNavigating)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both are inflated with attachToParent true, placing the switch inside llContentTop and
        // the shop-all button inside flContentBottom.
        val switchBinding = ListItemSwitchBinding.inflate(layoutInflater, binding.llContentTop, true)
        val shopAllBinding = ViewShopAllBinding.inflate(layoutInflater, binding.flContentBottom, true)

        val menuAdapter = MenuAdapter(pageVm)
        val contentAdapter = CategoryContentAdapter(pageVm)
        binding.rvMenus.run {
            adapter = menuAdapter
            // Without an item animator, list updates are drawn at once with no change animations.
            itemAnimator = null
            setContentDesc(CategoryContentDescription.RV_MENUS.value)
        }
        binding.rvContent.run {
            adapter = contentAdapter
            itemAnimator = null
            setContentDesc(CategoryContentDescription.RV_CONTENT.value)
            (layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Each item's spanSize sets its column span; a position outside the current list
                // falls back to 6. The cast throws if the layout gives rvContent any other layout
                // manager.
                override fun getSpanSize(position: Int): Int = contentAdapter.currentList.getOrNull(position)?.spanSize ?: 6
            }
            addOnScrollListener(scrollerListener)
            addOnItemTouchListener(conflictTouchListener)
            bindBetterScrollListener(nestedScrollListener)
            setDataSource(pageVm)
        }
        // isChecked is read inside the click listener, after the switch has toggled, so the new
        // state goes to pageVm and to tracking.
        switchBinding.switchFavouriteBrands.setOnClickListener {
            val isChecked = switchBinding.switchFavouriteBrands.isChecked
            pageVm.isFavoriteOn.value = isChecked
            trackFavouriteToggle(isChecked)
        }
        shopAllBinding.button.setOnClickListener {
            pageVm.openFavoriteBrands()
        }

        pageVm.run {
            menuList.observe(viewLifecycleOwner, menuAdapter::submitList)
            isSwitchVisible.observe(viewLifecycleOwner) {
                switchBinding.root.isVisible = it
            }
            // distinctUntilChanged sends each value to the switch only once, so a repeated value
            // is not applied again.
            isFavoriteOn.distinctUntilChanged().observe(viewLifecycleOwner) { isChecked ->
                switchBinding.switchFavouriteBrands.isChecked = isChecked
            }
            // Only sets the flag; the scroll itself waits for the next submitList commit.
            shouldScrollToTop.observe(viewLifecycleOwner, EventObserver {
                pendingScrollToTop = true
            })
            subscribeIndexReloader(binding.rvContent)
            // In the commit callback the order matters: the list refreshes, old decorations are
            // cleared so they don't pile up across submissions, decorations for the current
            // component are added, and only then does a pending scroll run.
            currentContentsLiveData.observe(viewLifecycleOwner, { data ->
                contentAdapter.submitList(data) {
                    try {
                        binding.rvContent.updateItems()
                        binding.rvContent.clearDecorations()
                        applyItemDecorations(data)
                        if (pendingScrollToTop) {
                            pendingScrollToTop = false
                            binding.rvContent.scrollToPosition(0)
                        }
                    } catch (e: Exception) {
                        // Any failure in the post-submit steps is logged and does not crash the
                        // page.
                        Logger.error("Failed to update content list after submit", e)
                    }
                }
            })
            shouldShowShopAll.observe(viewLifecycleOwner) { shouldShowShopAll ->
                binding.flContentBottom.isVisible = shouldShowShopAll
            }
        }

        with(binding.defaultTabView) {
            // Disposes the composition when the view is detached from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

            // Each emission replaces the Compose content; components other than the two matched
            // below leave it empty.
            pageVm.selectedComponentState.observe(viewLifecycleOwner) { component ->
                // currently, only 👆 default tab view component and 👇 exclusive brands component use component __selection__.
                setContent {
                    when (component) {
                        is DefaultTabComponent -> {
                            // Until defaultTabState has a value nothing is drawn; observeAsState
                            // triggers recomposition once it arrives.
                            val state = pageVm.defaultTabState.observeAsState().value ?: return@setContent
                            DefaultTabView(
                                modifier = Modifier.fillMaxSize(),
                                uiState = state,
                                onBannerClick = {
                                    it.deepLink?.let { deepLink ->
                                        pageVm.deepLinkNavigate(deepLink, it.title, false)
                                    }
                                },
                                onHotBrandClick = {
                                    pageVm.navigateToPLP(it)
                                },
                                onHotCategoryClick = {
                                    pageVm.navigateToPLP(hotCategory = it)
                                },
                                onClickRetry = pageVm::refreshDefaultTab,
                                onImpressItem = {
                                    if (categoryViewModel.gender == gender) {
                                        // Impressions count only when the shared gender matches
                                        // this page's gender, so a page that isn't current records
                                        // none.
                                        trackGridView(it, gender)
                                    }
                                }
                            )
                        }
                        is ExclusiveBrandsComponent -> {
                            val state = pageVm.exclusiveBrands.observeAsState().value ?: return@setContent
                            // The click handler reports position + 1, so analytics gets 1-based
                            // positions, and then opens the brand.
                            ExclusiveBrandsView(
                                modifier = Modifier.fillMaxSize(),
                                uiState = state,
                                onItemClicked = { position, item ->
                                    pageVm.analytic_onCategoryModuleClicked(item.brandWidget, position + 1)
                                    pageVm.onBrandSelected(item.brandId, item.brandName)
                                },
                                favBrands = favouriteBrandsViewModel.favouriteBrands,
                                onModifyBrandFav = favouriteBrandsViewModel::modifyFavouriteBrand,
                            )
                        }
                    }
                }
            }

        }

        // Binds each view to its content description key.
        setupContentDescription(
            switchBinding.tvSwitchTitle to CategoryContentDescription.TV_SWITCH_FAVOURITE_TITLE,
            switchBinding.switchFavouriteBrands to CategoryContentDescription.TS_SWITCH_FAVOURITE_BRANDS,
            shopAllBinding.root to CategoryContentDescription.BTN_TO_FAVOURITE,
        )
    }

    /**
     * Chooses the decoration from the currently selected component, not from data; components
     * other than these two get none. It runs after clearDecorations, so it adds to an empty set.
     */
    private fun applyItemDecorations(data: List<CategoryUIModel>) {
        val recyclerView: RecyclerView = binding.rvContent
        when (val component = pageVm.selectedComponentState.value) {
            is DesignerAzComponent -> recyclerView.addItemDecoration(
                BrandSectionDecoration(
                    context = requireContext(),
                    sectionHeight = 28.dp2px.toInt(),
                    paddingTop = dimen(R.dimen.spacing_M),
                    paddingBottom = dimen(R.dimen.spacing_XS_PLUS),
                    dataSource = pageVm
                )
            )

            is GridShopRecommendationComponent -> {
                // A header counts as present only when banners is non-null and non-empty.
                val hasHeader = !component.banners.isNullOrEmpty()
                val hGap = dimen(R.dimen.spacing_S)
                val vGap = dimen(R.dimen.spacing_S)
                // With a header and 5 items the range is 1..4; without one it is 0..4. For an
                // empty list lastIndex is -1, so the range is empty either way.
                val skipped =
                    if (hasHeader) IntRange(1, data.lastIndex) else IntRange(0, data.lastIndex)
                val itemDecoration = SpanGridItemDecoration(hGap, vGap, skipped)
                recyclerView.addItemDecoration(itemDecoration)
            }
        }
    }

    /**
     * Forwards impressed grid keys and the page gender to the CategoryAspect instance.
     */
    private fun trackGridView(gridKeys: List<Any>, gender: GenderType) {
        CategoryAspect.aspectOf().run {
            onRecordGridSelection(gridKeys, gender)
        }
    }

    /**
     * The argument carries the switch's new checked state.
     */
    private fun trackFavouriteToggle(didPressRefine: Boolean) {
        CategoryAspect.aspectOf().run {
            tagFavoriteDesignerFilter(didPressRefine)
        }
    }

    /**
     * Each indexReloader event refreshes the given recycler view's items.
     */
    private fun subscribeIndexReloader(recyclerView: BrandsRecyclerView) {
        pageVm.indexReloader.observe(viewLifecycleOwner, EventObserver {
            recyclerView.updateItems()
        })
    }
}
