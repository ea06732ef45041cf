package com.raldeno.listingslice.plp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.listingslice.R
import com.raldeno.listingslice.databinding.FragmentPlpBinding
import com.raldeno.listingslice.plp.adapters.ProductListingAdapter
import com.raldeno.listingslice.plp.compose.TitleBar
import com.raldeno.listingslice.plp.models.FCHeaderUiState
import com.raldeno.listingslice.plp.models.ProductListingAccessMessage
import com.raldeno.listingslice.plp.models.ProductListingBrandTitleModel
import com.raldeno.listingslice.plp.models.ProductListingProductModel
import com.raldeno.listingslice.plp.models.ProductListingSortModel
import com.raldeno.listingslice.plp.models.ProductListingUIModel
import com.raldeno.listingslice.plp.models.ProductListingViewActionModel
import com.raldeno.listingslice.plp.models.TitleUiState
import com.raldeno.listingslice.plp.models.navigate
import com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel
import com.raldeno.listingslice.plp.views.ProductListingRefineBar
import com.raldeno.pandakit.analytics.ParentIdRecorder
import com.raldeno.pandakit.favourite.FavouriteBrandsSharedViewModel
import com.raldeno.pandakit.navigations.ParentIdParameterized
import com.raldeno.pandakit.navigations.SearchPageParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.ui.compose.ErrorView
import com.raldeno.pandakit.viewmodel.WishListAnimationViewModel
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The product listing (PLP) of any data source: its nav bar, brand or FC header, sort and refine
 * bar, quick filters and the product grid with hearts and promotion labels, paged as it scrolls.
 */
class ProductListingFragment : BaseFragment<FragmentPlpBinding>(), ProductListingRefineBar.Event,
    ParentIdRecorder {

    private val args: ProductListingFragmentArgs by navArgs()

    /**
     * Koin builds it from the nav args, so the listing parameter and title are read on first use.
     */
    val viewModel: ProductListingViewModel by viewModel { parametersOf(args) }

    /**
     * The shared models live in the activity, so hearts, favourite designers and the promotion
     * style stay in step with the other pages.
     */
    val favouriteBrandsViewModel: FavouriteBrandsSharedViewModel by activityViewModel()
    val promoViewModel: PromoSharedViewModel by activityViewModel()
    private val wishlistViewModel: WishlistSharedViewModel by activityViewModel()
    private val wishListAnimationViewModel: WishListAnimationViewModel by activityViewModel()

    override val parentIdParameterized: ParentIdParameterized?
        get() = viewModel.listingParameter

    override fun isToolbarVisible(): Boolean = false

    /** The app bar's last offset (0 while expanded), for the title's collapsed state. */
    private var appBarOffset = 0

    // Declared so ProductListingFragmentAspect can hook into page creation.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPlpBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

    private fun initViews() {
        binding.plpNavToolbar.setContent {
            val uiState by viewModel.getTitleFlow().collectAsStateWithLifecycle()
            TitleBar(
                uiState ?: TitleUiState.DEFAULT,
                BackClickFunction(this),
                MenuClickFunction(this),
                SearchClickFunction(this),
            )
        }
        binding.refineBar.setEventListener(this)
        binding.quickFilterBar.setContent {
            val promoVisible by viewModel.getPromoVisible().observeAsState()
            QuickFilterBarContent(promoVisible == true, this, viewModel).QuickFilterContent()
        }
        binding.appBarLayout.addOnOffsetChangedListener { appBar, offset ->
            appBarOffset = offset
            viewModel.setTitleCollapsed(appBar.totalScrollRange + offset <= 0)
        }
        val adapter = ProductListingAdapter(viewModel, wishlistViewModel, promoViewModel.style)
        binding.rvPlpContent.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT).apply {
            // Products take one column; banners and messages take the whole row.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (adapter.currentList.getOrNull(position) is ProductListingProductModel) 1 else SPAN_COUNT
            }
        }
        binding.rvPlpContent.adapter = adapter
        // A tap on a row (a product card forwards its own taps here) opens what the row stands for.
        binding.rvPlpContent.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener {
                    binding.rvPlpContent.getChildAdapterPosition(view)
                        .takeIf { it != RecyclerView.NO_POSITION }
                        ?.let(viewModel::navigateToItem)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                view.setOnClickListener(null)
            }
        })
        binding.rvPlpContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                trackImpressions(recyclerView, false)
                val lastVisible = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                // The next page is asked for once the last rows come into view.
                if (lastVisible >= adapter.itemCount - LOAD_MORE_THRESHOLD) {
                    viewModel.loadMore()
                }
            }
        })
        binding.viewOptIn.tvContent.setOnClickListener {
            OpenNotificationSettingAndHide(binding.viewOptIn).invoke()
        }
        binding.viewOptIn.ivClose.setOnClickListener { onCloseOptInBanner() }
    }

    fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                subscribeResultLaunches(this@ProductListingFragment)
            }
        }
        viewModel.getTitleModel().observe(viewLifecycleOwner) { titleModel ->
            when (titleModel) {
                is ProductListingBrandTitleModel -> {
                    viewModel.bindBrandTitle(context, titleModel)
                    binding.headerView.setBrandModel(viewModel, favouriteBrandsViewModel)
                }

                is FCHeaderUiState -> {
                    viewModel.setHeaderState(titleModel)
                    binding.headerView.setFCModel(viewModel)
                }

                else -> Unit
            }
            viewModel.updateTitle(titleModel.title, titleModel.subtitle)
            // A listing without a header is collapsed from the start, so its title shows at once.
            viewModel.setTitleCollapsed(binding.appBarLayout.totalScrollRange + appBarOffset <= 0)
        }
        viewModel.getSortModel().observe(viewLifecycleOwner, SortModelUpdater(binding.refineBar)::applySortModel)
        viewModel.getRefineTitle().observe(viewLifecycleOwner, RefineButtonTextUpdater(binding.refineBar)::applyRefineButtonText)
        viewModel.getFilterEnabled().observe(viewLifecycleOwner, DiscountVisibilityUpdater(binding.refineBar)::applyDiscountVisibility)
        viewModel.getFilterButtonVisible().observe(
            viewLifecycleOwner,
            RefineBarVisibilityUpdater(binding.refineBar)::applyRefineBarVisibility
        )
        viewModel.getToastMessages().observe(viewLifecycleOwner, EventObserver { showToast(it) })
        viewModel.getTooltips().observe(viewLifecycleOwner, EventObserver(binding.headerView::showTooltip))
        viewModel.getOptInEvents().observe(viewLifecycleOwner, EventObserver { binding.viewOptIn.root.isVisible = it })
        viewModel.getViewActions().observe(viewLifecycleOwner, EventObserver { action ->
            when (action) {
                is ProductListingViewActionModel.NavigateWithItemModel ->
                    navigator.navigate(action.itemModel, viewModel.listingParameter)

                is ProductListingViewActionModel.NavigateWithMessageModel -> onAccessMessageClick(action.itemModel)
                is ProductListingViewActionModel.ShowErrorMessage ->
                    showMessageBar(localizedString(action.errorMessageId))
            }
        })
    }

    fun onClickBack() {
        onNavigateBack()
    }

    fun onClickMenu() {
        binding.composeMenu.setContent { MenuContentLambda(viewModel).Content() }
        viewModel.getTransitionState().targetState = true
    }

    fun onClickSearch() {
        navigator.navigate(R.string.page_search.pageName, SearchPageParameter(viewModel.currentGender))
    }

    fun onAccessMessageClick(model: ProductListingAccessMessage) {
        viewModel.onAccessMessageClicked(model)
    }

    fun onCloseOptInBanner() {
        binding.viewOptIn.root.isVisible = false
    }

    /**
     * Runs as the grid scrolls; ProductListingFragmentAspect records the products and sections
     * seen (clearFlag forgets those recorded before).
     */
    fun trackImpressions(rv: RecyclerView, clearFlag: Boolean) {
    }

    override fun onSortSelected(sortModel: ProductListingSortModel) {
        viewModel.applySortModel(sortModel)
    }

    override fun onRefineClicked() {
        viewModel.getFilterNavDirections()?.let { navigator.navigate(it) }
    }

    fun setLoadingState() {
        binding.composeView.isVisible = true
        binding.composeView.setContent { PLPSkeletonLambda(this).Content() }
    }

    fun setFailureState(result: Result.Failure) {
        binding.composeView.isVisible = true
        binding.composeView.setContent {
            ErrorView(message = result.message) {
                viewModel.reloadData()
            }
        }
    }

    fun setContentState(result: Result.Success<ProductListingUIModel>) {
        val items = result.value.items
        binding.composeView.isVisible = items.isEmpty()
        if (items.isEmpty()) {
            binding.composeView.setContent { ProductListingFragmentContent.Content() }
        }
        (binding.rvPlpContent.adapter as ProductListingAdapter).submitList(items) {
            if (result.value.isReset) binding.rvPlpContent.scrollToPosition(0)
            trackImpressions(binding.rvPlpContent, result.value.isReset)
        }
        ((binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as? AppBarLayout.Behavior)
            ?.setDragCallback(ContentStateDragCallback(result.value))
    }

    /**
     * With nothing but access messages, the empty-listing text shows under them.
     */
    fun showPlaceholder() {
        binding.composeView.isVisible = true
        binding.composeView.setContent { ProductListingFragmentContent.Content() }
    }

    private companion object {
        const val SPAN_COUNT = 2
        const val LOAD_MORE_THRESHOLD = 6
    }
}
