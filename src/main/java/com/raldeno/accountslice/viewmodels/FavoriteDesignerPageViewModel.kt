/*
 * Serves one gender's tab of a favorite-designer page, using a shared FavoriteDesignerViewModel
 * that holds the designers for every gender. The page list is that shared map's entry for this
 * view model's gender. Removing a designer updates the stored preferences first and only then
 * updates the shared view model. Tapping a brand item turns its item type into a product-listing
 * data source and navigates to the listing page.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.R
import com.raldeno.accountslice.models.BrandItemUIModel
import com.raldeno.accountslice.models.FavoriteDesignerUIModel
import com.raldeno.accountslice.models.PreferenceBrandUIModel
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.brand.PreferencesBrands
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.getLongRangeValueOrNull
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.sales.salesPriceTypes
import com.raldeno.pandakit.search.source.ProductListDataSource
import kotlinx.coroutines.launch

class FavoriteDesignerPageViewModel(private val genderType: GenderType, private val favoriteDesignerVM: FavoriteDesignerViewModel) : ViewModel(), FavoriteDesignerPageAction {

    /**
     * Yields null when the shared map has no entry for this gender.
     */
    private val pageData =
        favoriteDesignerVM.favoriteDesigner.map {
            it[genderType]
        }

    // Execution is tracked by FavoriteDesignerAspect.
    override fun removeFavoriteDesigner(brandId: String) {
        // The coroutine is tied to viewModelScope and is cancelled when this view model is
        // cleared.
        viewModelScope.launch {
            try {
                PreferenceRepository().removeDesignerPreferences(
                    genderType, setOf(brandId)
                )
            } catch (e: Exception) {
                // If the stored preference can't be removed, the shared list is left unchanged.
                return@launch
            }
            // Failures here are silently ignored.
            try {
                favoriteDesignerVM.updateFavoriteDesigner(genderType, brandId)
            } catch (e: Exception) {
            }
        }
    }

    // Execution is tracked by FavoriteDesignerAspect.
    override fun updateFavoriteItem(item: BrandItemUIModel) {
        // A null item name falls through to the else branch, so no navigation happens.
        val itemType = item.brandItem?.name
        val name: String?
        val datasource = when (itemType) {
            PreferencesBrands.Brand.Item.ItemType.WEEKLY_NEW_IN -> {
                name = null
                // The outer builder holds the online date range, and the inner builder holds the
                // gender, price-type and brand filters that are nested into it as filter.
                val searchFilter = SearchFilter.Builder()

                searchFilter.onlineDateRange = item.dateRange?.getLongRangeValueOrNull()
                val filterBuilder = SearchFilter.Builder()
                filterBuilder.genders = genderType.genderFilter
                filterBuilder.priceTypes = accountRepo.defaultPriceTypes
                // A null brandId leaves brands null.
                filterBuilder.brands = item.brandId?.let { setOf(it) }
                searchFilter.filter = filterBuilder.build()

                ProductListDataSource.createSearchFilter(searchFilter.build())
            }

            // Same as WEEKLY_NEW_IN, but with no date range and with sales price types in place of
            // the default ones.
            PreferencesBrands.Brand.Item.ItemType.SALE -> {
                name = null
                val searchFilter = SearchFilter.Builder()
                val filterBuilder = SearchFilter.Builder()
                filterBuilder.genders = genderType.genderFilter
                filterBuilder.priceTypes = accountRepo.salesPriceTypes
                filterBuilder.brands = item.brandId?.let { setOf(it) }
                searchFilter.filter = filterBuilder.build()

                ProductListDataSource.createSearchFilter(searchFilter.build())
            }

            PreferencesBrands.Brand.Item.ItemType.WEEKLY_HOT_SELLING -> {
                // Only hot-selling listings get a title; the other item types navigate with a null
                // title.
                name = item.name
                ProductListDataSource.createHotSelling(
                    genderType = genderType,
                    brandIds = item.brandId,
                    dateRange = item.brandItem?.dateRange
                )
            }

            else -> return
        }
        Navigator.current.navigate(
            pageName = getPageName(R.string.page_listing),
            parameter = ProductListingParameter(dataSource = datasource),
            title = name
        )
    }

    fun onFavoriteItemClick(position: Int) {
        // A missing list or an out-of-range position does nothing; for example, position 5 on a
        // 3-item list.
        val item = getPageData().value?.getOrNull(position) ?: return
        // Brand items with no goods are not navigable, and no analytics call is made for them.
        if (item is PreferenceBrandUIModel && !item.hasBrandGoods) return
        item.navigateToProductListing()
        // Runs only after navigation has been requested.
        analytic_onNavigatePLP(position)
    }

    // Empty hook; FavoriteDesignerAspect tracks its execution.
    fun analytic_onNavigatePLP(position: Int) {
    }

    fun getGender(): GenderType = genderType

    fun getPageData(): LiveData<List<FavoriteDesignerUIModel>?> = pageData
}
