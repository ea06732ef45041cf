/*
 * Shows a bottom-sheet overlay where the user refines the wish list by category, brand and other
 * filters. In onCreate it seeds its own filter view model from the activity-shared wish-list view
 * model: the item count, the quick filters, the available filters and the current selection. The
 * view shows the filter list in a six-column grid. Changes to the filter view model's LiveData
 * rebuild the list and switch between a loading state and the results button. The results button
 * writes the chosen selection back into the shared view model and closes the sheet, while reset
 * clears the selection and rebuilds the filters.
 */
package com.raldeno.wishlistslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appservice.wishlist.WishList
import com.raldeno.wishlistslice.R
import com.raldeno.wishlistslice.adapters.WishListFilterAdapter
import com.raldeno.wishlistslice.analytics.WishListViewAspect
import com.raldeno.wishlistslice.automation.WishListContentDescription
import com.raldeno.wishlistslice.databinding.FragmentWishListFilterBinding
import com.raldeno.wishlistslice.models.FilterContentModel
import com.raldeno.wishlistslice.models.GeneralFilterType
import com.raldeno.wishlistslice.viewmodels.WishListFilterViewModel
import com.raldeno.wishlistslice.viewmodels.WishListViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class WishListFilterFragment :
    OverlayFragment<FragmentWishListFilterBinding>(OverlayType.BOTTOM_SHEET, 0.6) {

    /**
     * Shared with the screen that opened this sheet, so the filters applied here reach the wish
     * list itself; the filter view model below belongs to this fragment alone.
     */
    private val wishListViewModelLazy = sharedViewModel<WishListViewModel>()

    private val filterViewModelLazy = viewModel<WishListFilterViewModel>()

    /**
     * The adapter is created lazily, so filterViewModel is resolved only on first use, after the
     * fragment is attached.
     */
    private val filterAdapterLazy = lazy {
        WishListFilterAdapter(filterViewModel)
    }

    val wishListViewModel: WishListViewModel by wishListViewModelLazy
    internal val filterViewModel: WishListFilterViewModel by filterViewModelLazy
    val filterAdapter: WishListFilterAdapter by filterAdapterLazy

    /**
     * Arguments stay null when nothing of that kind is selected.
     */
    fun trackFilterResult(category: String? = null, brand: String? = null) {
        WishListViewAspect.aspectOf().filterResult(category, brand)
    }

    /**
     * Called with no model by the reset button and with the event's model whenever
     * filterActionEvent fires.
     */
    fun applyFilterModel(filterContentModel: FilterContentModel? = null) {
        filterViewModel.resetFilters(filterContentModel)
    }

    /**
     * Binding is assigned before super.onCreateView runs, and the base overlay returns the final
     * view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWishListFilterBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Seeding happens in onCreate, before onViewCreated, so initView already reads the seeded
     * count and selection state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(wishListViewModel) {
            filterViewModel.updateFilters(
                itemCount = wishListSize,
                inclusiveSearch = joinSelectedQuickFilters(),
                filters = getFilters(),
                selection = getFilterMap()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeEvents()
    }

    fun initView() {
        setTitle(R.string.pandakit_filter_icon.localizedString())
        navToolbar?.apply {
            trailingNavItems = (
                listOf(
                    NavToolbar.NavItem(
                        iconDrawable = R.drawable.ic_close.drawable(),
                        onClickListener = {
                            navigator.pop()
                        },
                        contentDescription = WishListContentDescription
                            .BTN_WISHLIST_CLOSE_REFINE_FILTER.description
                    )
                )
            )
        }
        binding.apply {
            rvFilter.let {
                it.adapter = filterAdapter
                // Six spans per row. A CATEGORY cell takes 2 spans, giving three per row. A BRAND
                // cell takes 3, giving two per row. Any other item, or a position with no
                // FilterContentModel, fills the whole row.
                it.layoutManager = GridLayoutManager(it.context, 6).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            val filterItem = filterAdapter.currentList.getOrNull(position)
                            return when ((filterItem as? FilterContentModel)?.filterType) {
                                GeneralFilterType.CATEGORY -> 2
                                GeneralFilterType.BRAND -> 3
                                else -> 6
                            }
                        }
                    }
                }
            }
            // Reset starts enabled only if a selection exists. The wishListResult observer updates
            // this state again after each load.
            btnReset.apply {
                isEnabled = filterViewModel.hasSelectedFilters()
                setContentDesc(
                    WishListContentDescription.BTN_WISHLIST_REFINE_FILTER_RESET.description
                )
                setOnClickListener {
                    filterViewModel.clearSelections()
                    applyFilterModel()
                }
            }
            btnResult.apply {
                setContentDesc(
                    WishListContentDescription.BTN_WISHLIST_REFINE_FILTER_RESULT.description
                )
                // Analytics records the selected category and brand before the filtered list and
                // selection move to the shared view model. Then the sheet is dismissed.
                setOnClickListener {
                    with(filterViewModel) {
                        trackFilterResult(
                            category = selectedCategory,
                            brand = selectedBrand
                        )
                        wishListViewModel.applyFilters(
                            filterWishList = wishList,
                            filterMap = selectedFilters
                        )
                    }
                    dismiss()
                }
            }

            // The initial label uses the count seeded in onCreate.
            updateResultsButton(filterViewModel.wishListItemCount)
        }
    }

    fun observeEvents() {
        filterViewModel.filters.observe(viewLifecycleOwner) {
            // ListAdapter's diff finds no changes when the new list equals the current one, so a
            // non-empty equal list forces a full rebind instead. An empty current list always goes
            // through submitList.
            if (
                with(filterAdapter.currentList) {
                    isNotEmpty() && this == it
                }
            ) {
                filterAdapter.notifyDataSetChanged()
            } else {
                filterAdapter.submitList(it)
            }
        }

        // Loading hides the results button behind the progress indicator. Any other result
        // restores the button, refreshes the reset state and shows the new count.
        filterViewModel.wishListResult.observe(
            viewLifecycleOwner,
            EventObserver<Result<WishList>> {
                when (it) {
                    is Result.Loading -> {
                        binding.prgLoading.isVisible = true
                        binding.btnResult.isVisible = false
                    }
                    else -> {
                        binding.btnReset.isEnabled = filterViewModel.hasSelectedFilters()
                        binding.prgLoading.isVisible = false
                        binding.btnResult.isVisible = true
                        updateResultsButton(filterViewModel.wishListItemCount)
                    }
                }
            }
        )

        // Each filter action leads to resetFilters with the model it carries.
        filterViewModel.filterActionEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                applyFilterModel(filterContentModel = it)
            }
        )
    }

    /**
     * The count is formatted into the localized "show results" label.
     */
    fun updateResultsButton(size: Int) {
        binding.btnResult.text = R.string.pandakit_filter_showResults_CTA.localizedString(size)
    }
}
