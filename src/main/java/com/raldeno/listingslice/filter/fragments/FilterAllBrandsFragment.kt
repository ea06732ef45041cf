package com.raldeno.listingslice.filter.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavArgsLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.listingslice.R
import com.raldeno.listingslice.databinding.FragmentFilterAllBrandsBinding
import com.raldeno.listingslice.filter.adapters.FilterAllBrandAdapter
import com.raldeno.listingslice.filter.adapters.FilterSelectedBrandAdapter
import com.raldeno.listingslice.filter.models.FilterBrandsItemModel
import com.raldeno.listingslice.filter.viewmodels.FilterAllBrandsViewModel
import com.raldeno.listingslice.filter.views.BottomBar
import com.raldeno.pandakit.ui.itemdecoration.BrandSectionDecoration
import org.koin.core.parameter.parametersOf

/**
 * Every designer of the listing, in lettered sections with a side index, searchable by name.
 * Tapping a designer toggles it; the chosen ones show as pills on top (a tap removes one), the
 * favourites button selects or drops the user's favourite designers, and confirming hands the
 * choice back to the filter page through the event bus.
 */
internal class FilterAllBrandsFragment : BaseFragment<FragmentFilterAllBrandsBinding>() {

    private val navArgs by NavArgsLazy(FilterAllBrandsFragmentArgs::class, NavArgsBundle(this))

    private val viewModel: FilterAllBrandsViewModel by lazy(
        FilterAllBrandsViewModelCreator(this, null, FragmentProvider(this), null) { parametersOf(navArgs) }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFilterAllBrandsBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(localizedString(R.string.listing_designers))
        val brandsAdapter = FilterAllBrandAdapter()
        val selectedAdapter = FilterSelectedBrandAdapter()
        binding.run {
            brandSearchBar.hintText = localizedString(R.string.listing_searchFilterDesignersPlaceholder)
            brandSearchBar.setTextChangeListener(viewModel::setSearchText)
            if (navArgs.openKeyboardOnAppear) {
                brandSearchBar.centerEditText.requestFocus()
                setKeyboardVisible(true)
            }
            tvMyFavorites.setOnClickListener { viewModel.toggleFavouriteBrands(!it.isSelected) }
            rvSelected.adapter = selectedAdapter
            rvSelected.onItemClick { _, position, _ -> viewModel.removeSelectedBrandValue(position) }
            rvBrands.adapter = brandsAdapter
            rvBrands.setDataSource(viewModel)
            rvBrands.addItemDecoration(
                BrandSectionDecoration(
                    requireContext(),
                    resources.getDimensionPixelSize(R.dimen.spacing_M),
                    resources.getDimensionPixelSize(R.dimen.spacing_XS),
                    resources.getDimensionPixelSize(R.dimen.spacing_XS),
                    viewModel
                )
            )
            rvBrands.onItemClick { _, position, _ -> viewModel.toggleBrandSelection(position) }
            rvBrands.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findFirstVisibleItemPosition()
                        ?.takeIf { it >= 0 }
                        ?.let(viewModel::setFirstVisiblePosition)
                }
            })
            composeBottomBar.setContent {
                val selected = viewModel.selectedBrandsLiveData.observeAsState()
                val resetEnabled = remember { derivedStateOf(ResetEnabledCheck(selected)) }
                BottomBar(
                    uiState = viewModel.bottomBarUiState.copy(isSecondaryEnabled = resetEnabled),
                    secondaryAction = viewModel::clearSelectedBrands,
                    primaryAction = {
                        viewModel.publishSearchFilterBrands()
                        navigator.pop()
                    }
                )
            }
        }
        viewModel.result.observe(viewLifecycleOwner, ResultObserver<FilterBrandsItemModel>(this, false, brandsAdapter, this))
        viewModel.selectedBrandValues.observe(viewLifecycleOwner, SelectedItemsUpdater(selectedAdapter)::updateSelectedItems)
        viewModel.isSelectionZoneGone.observe(viewLifecycleOwner, SelectionVisibilityUpdater(binding.rvSelected)::updateSelectionVisibility)
        viewModel.isFavouriteBrandsGone.observe(viewLifecycleOwner, FavouriteButtonVisibilityUpdater(binding.tvMyFavorites)::updateVisibility)
        viewModel.isFavouriteBrandsSelected.observe(viewLifecycleOwner, FavouriteButtonSelectionUpdater(binding.tvMyFavorites)::updateSelected)
        viewModel.indexReloader.observe(viewLifecycleOwner, EventObserver(IndexReloader(binding.rvBrands)::reloadIndex))
        viewModel.viewActionLiveData.observe(viewLifecycleOwner, EventObserver(ViewActionHandler(brandsAdapter)::handleViewAction))
    }
}
