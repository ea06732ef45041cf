/*
 * Drives a brand new-in page: it loads a row of brand tabs, selects one, and shows that brand's
 * newest products along with category tabs. The BrandNewIn experiment variant decides whether the
 * tabs come from one full brand list or from paged recommendations. The screen reads a single
 * LiveData of Result. The click handlers change the held BrandNewInUiState in place and then post
 * the same object again. Selecting a brand, whether by the user or by selectDefaultBrand after a
 * load, cancels any running product search and starts a new one.
 */
package com.raldeno.listingslice.plp.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.search.FacetQuery
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.plp.fragments.BrandNewInFragmentArgs
import com.raldeno.listingslice.plp.models.BrandNewInClickAction
import com.raldeno.listingslice.plp.models.BrandNewInUiState
import com.raldeno.listingslice.plp.models.CategoryUiModel
import com.raldeno.listingslice.plp.models.FilterUiModel
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.repos.BrandNewInRepository
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.pandakit.utils.ABTest
import com.raldeno.pandakit.utils.onlineDateRange
import com.raldeno.pandakit.utils.getSelectedRaw
import com.raldeno.pandakit.utils.participateExperiments
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

private const val DEFAULT_IMAGES_SIZE = 480

private const val DEFAULT_PRODUCT_SIZE = 100

/**
 * The repository is created fresh on each request, and the view model receives its navigation args
 * as a definition parameter when it is resolved.
 */
val brandNewInModule = module {
    factory { BrandNewInRepository() }
    viewModel { (args: BrandNewInFragmentArgs) ->
        BrandNewInViewModel(
            // Falls back to the account's gender when the args carry none or an unknown one
            args.gender?.let { GenderType.parse(it) } ?: accountRepo.gender,
            args.brandId,
            get(),
            get()
        )
    }
}

/**
 * Implements BrandNewInClickAction so the UI can forward taps straight to it. genderType is null
 * when neither the args nor the account supply one.
 */
class BrandNewInViewModel(
    val genderType: GenderType?,
    private val brandId: String?,
    private val brandNewInRepo: BrandNewInRepository,
    private val searchRepo: SearchRepository
) : ViewModel(), BrandNewInClickAction {

    /**
     * Loading and Failure replace the Success value, so uiState reads null until a Success is
     * posted again.
     */
    private val mutableUiState = MutableLiveData<Result<BrandNewInUiState>>()
    val uiStateResult: LiveData<Result<BrandNewInUiState>> = mutableUiState
    /**
     * Next recommendation page to request, starting at 1; it advances only after a page has been
     * posted.
     */
    private var recommendPage: Int
    /**
     * Page count last reported by the server, or 1 when it reports none; later pages beyond it are
     * not requested.
     */
    private var totalPages: Int
    /**
     * Kept so that a later page is not requested while another is still loading.
     */
    private var recommendationJob: Job? = null
    /**
     * Kept so that a new product search can cancel the previous one.
     */
    private var productsJob: Job? = null

    /**
     * initBrandNewInData runs before the two counters below are assigned; its paging branch sets
     * them itself before fetching, and both are set to 1 again here afterwards.
     */
    init {
        initBrandNewInData()
        participateInExperiments()
        recommendPage = 1
        totalPages = 1
    }

    /**
     * The brand tab currently marked selected; null before the first Success or when no tab is
     * selected.
     */
    private val selectedFilter get() = uiState?.brandList?.firstOrNull { it.selected }
    /**
     * Non-null only while a Success is posted; during Loading or after a Failure it is null, so
     * the click handlers do nothing then.
     */
    val uiState get() = (mutableUiState.value as? Result.Success)?.value

    /**
     * Loads the whole brand list in one request and, on success, selects a default brand so that
     * products start loading right away.
     */
    private fun fetchBrandList() {
        mutableUiState.value = Result.Loading()
        viewModelScope.launch {
            try {
                val brandResults = brandNewInRepo.fetchBrands(genderType)
                    .orEmpty().map { FilterUiModel.fromRecommendation(it) }
                // The gender's default tab always comes first, so an empty response still yields
                // one tab.
                val brandList = mutableListOf(FilterUiModel.createDefaultTab(genderType)).apply {
                    addAll(brandResults)
                }
                mutableUiState.value = Result.Success(BrandNewInUiState(brandList))
                // Called after posting Success because selectDefaultBrand reads uiState.
                selectDefaultBrand()
            } catch (exception: Exception) {
                Logger.error("Fetch recommend brands in BrandNewInPage error", exception)
                // A NoInternetException keeps its own message; otherwise a known connection type
                // other than NONE gives the generic message, and an unknown or absent connection
                // gives the no-internet message.
                mutableUiState.value = Result.Failure(
                    if (exception is NoInternetException) {
                        exception.message
                    } else if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                        CommonException.Generic().message!!
                    } else {
                        NoInternetException().message
                    }
                )
            }
        }
    }

    /**
     * Loads one page of brand recommendations: page 1 replaces the state with Loading and builds a
     * new tab list, while later pages append to the existing list. For example, with totalPages 3,
     * once page 3 succeeds recommendPage becomes 4 and later calls return at once.
     */
    fun fetchBrandRecommendations() {
        val isInitialLoading = recommendPage == 1
        if (isInitialLoading) {
            mutableUiState.value = Result.Loading()
        } else {
            // Later pages are skipped beyond the last known page or while a page request is
            // running; page 1 passes neither guard.
            if (recommendPage > totalPages) return
            if (recommendationJob?.isActive == true) return
        }

        recommendationJob = viewModelScope.launch {
            try {
                val brandRecommendation =
                    brandNewInRepo.fetchBrandRecommendation(genderType, 20, recommendPage)
                // A response without totalPages is treated as having a single page.
                brandRecommendation?.let { totalPages = it.totalPages ?: 1 }
                // With no response or no entries a later page leaves the state and page number as
                // they are, so the same page is requested again next time.
                val brandRecommendationEntries = brandRecommendation?.entries?.map {
                    FilterUiModel.fromBrand(it)
                } ?: run {
                    if (isInitialLoading) {
                        mutableUiState.value = Result.Failure(CommonException.Generic().message!!)
                    }
                    return@launch
                }

                // Page 1 builds a fresh list headed by the default tab; a later page adds to the
                // current list in place, which is null if the state is no longer a Success.
                val uiState = if (isInitialLoading) {
                    BrandNewInUiState(
                        mutableListOf(
                            FilterUiModel.createDefaultTab(
                                genderType
                            )
                        ).apply { addAll(brandRecommendationEntries) }
                    )
                } else {
                    uiState?.also { it.brandList.addAll(brandRecommendationEntries) }
                }

                // The page number only advances when there was a state to post.
                uiState?.let {
                    mutableUiState.value = Result.Success(it)
                    recommendPage++
                }
                // Only selects a brand if none is selected yet, so appending pages keeps the
                // user's current choice.
                selectDefaultBrand()
            } catch (exception: Exception) {
                Logger.error("Fetch recommend brands in BrandNewInPage error", exception)
                // Errors on later pages are only logged, which keeps the tabs already shown.
                if (isInitialLoading) {
                    mutableUiState.value = Result.Failure(
                        if (exception is NoInternetException) {
                            exception.message
                        } else if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                            CommonException.Generic().message!!
                        } else {
                            NoInternetException().message
                        }
                    )
                }
            }
        }
    }

    /**
     * Searches the brand's products, optionally within one category, and writes them into the
     * current state. When isCategoryClick is false the category tabs are rebuilt from the search's
     * category facets; a category click keeps the existing tabs and their selection.
     */
    private fun fetchRecommendProducts(
        filterUiModel: FilterUiModel,
        categoryId: String,
        isCategoryClick: Boolean = false
    ) {
        // Cancels the earlier search so that a slow response for a previous brand or category
        // cannot overwrite this one.
        productsJob?.cancel()
        productsJob = viewModelScope.launch {
            try {
                val dataSource = getDataSource(filterUiModel, categoryId)
                // Category facets are requested so that the category tabs below can be built from
                // the results.
                val facetQuery = FacetQuery(SearchResult.Facet.Type.CATEGORIES)
                val results =
                    searchRepo.fetchSearchResultByDataSource(
                        dataSource,
                        20 * 24,
                        pageSize = 100,
                        facets = facetQuery
                    )

                // Nothing is posted if the state stopped being a Success while the search ran.
                uiState?.also { uiState ->
                    if (!isCategoryClick) {
                        // Tabs come from the first facet at depth 2, led by an all new-in tab that
                        // starts selected; if no such facet exists, categories becomes null.
                        uiState.categories = results.facets
                            ?.firstOrNull { facet -> facet.deep == 2 }
                            ?.values
                            ?.let { facetValues ->
                                mutableListOf(CategoryUiModel.createAllNewInCategory(genderType)).apply {
                                    addAll(facetValues.map { CategoryUiModel.fromFacetValue(it) })
                                    this.firstOrNull()?.selected = true
                                }
                            }
                    }
                    uiState.products =
                        results.products.entries.map { product ->
                            ProductItemUiModel.fromProductSummary(
                                productSummary = product,
                                showOutOfStock = true
                            )
                        }
                    uiState.enabled = true
                    mutableUiState.value = Result.Success(uiState)
                }
            } catch (exception: Exception) {
                // Cancellation caused by productsJob?.cancel() must propagate; catching it would
                // post a Failure for a search that was only replaced.
                if (exception is CancellationException) throw exception
                Logger.error("Fetch recommend products in BrandNewInPage error", exception)
                // Any other error replaces the whole page with a Failure, using the same message
                // rules as the brand loaders.
                mutableUiState.value = Result.Failure(
                    if (exception is NoInternetException) {
                        exception.message
                    } else if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                        CommonException.Generic().message!!
                    } else {
                        NoInternetException().message
                    }
                )
            }
        }
    }

    /**
     * Acts only when no tab is selected. It prefers the tab whose id equals brandId from the args,
     * and otherwise takes the first tab, which is the default gender tab. onBrandClick with
     * userInput false then starts that brand's product search.
     */
    private fun selectDefaultBrand() {
        val uiState = uiState ?: return
        if (uiState.brandList.none { it.selected }) {
            val defaultBrand = uiState.brandList.firstOrNull { brand ->
                brand.id == brandId
            } ?: uiState.brandList.firstOrNull()

            defaultBrand?.also {
                onBrandClick(defaultBrand.id, false)
            }
        }
    }

    /**
     * Chooses how brands load. A raw selected value that matches a variantName wins; otherwise the
     * experiment's selectedVariant is used. If that variant is in variants, the full brand list
     * loads; otherwise paged recommendations start.
     */
    fun initBrandNewInData() {
        val variants = ABTest.BrandNewIn.variants
        val selectedVariant = ABTest.BrandNewIn.getSelectedRaw()?.run {
            ABTest.BrandNewIn.values().firstOrNull {
                it.variantName == this
            }
        } ?: ABTest.BrandNewIn.selectedVariant

        if (selectedVariant in variants) {
            fetchBrandList()
        } else {
            // Reset so that the request counts as an initial load and replaces the state.
            recommendPage = 1
            totalPages = 1
            fetchBrandRecommendations()
        }
    }

    private fun participateInExperiments() {
        listOf(ABTest.BrandNewIn).participateExperiments(this.viewModelScope)
    }

    // region UserClickAction
    override fun onCTAClick(isCtaButtonClicked: Boolean) {
        // Opens the full listing for the selected tab, using the same gender, price-type and brand
        // or set filter as the preview but no category. The title is the brand name only for
        // new-in tabs.
        selectedFilter?.also { filter ->
            val dataSource = getDataSource(filter)
            Navigator.current.navigate(
                pageName = getPageName(R.string.page_listing),
                parameter = ProductListingParameter(dataSource),
                title = if (filter.newIn) filter.brandName else null
            )

            // Receives the same search filter that was passed to the listing.
            analytic_onNavigateToListing(
                isCtaButtonClicked = isCtaButtonClicked,
                searchFilter = dataSource.searchFilter,
                brandId = filter.id,
                title = filter.brandName
            )
        }
    }

    /**
     * Handles a category tap: clears every category, marks the one with the matching id, and
     * searches the selected brand within it. An unknown id leaves no category selected and starts
     * no search.
     */
    override fun onIdClick(id: String) {
        uiState?.categories?.forEach {
            it.selected = false
        }
        uiState?.categories?.find { it.id == id }?.also { category ->
            category.selected = true
            selectedFilter?.also { filter ->
                fetchRecommendProducts(filter, id, true)
            }
        }
        // Posting the same object again notifies observers of the selection changes made in place.
        mutableUiState.value = mutableUiState.value
    }

    override fun onProductClick(product: ProductItemUiModel) {
        Navigator.current.navigate(
            pageName = getPageName(R.string.page_product_detail),
            parameter = ProductDetailParameter(productId = product.productId)
        )
    }

    /**
     * Tapping the tab that is already selected opens the full listing instead. Otherwise the
     * tapped brand becomes the only selected tab, the first category is selected again, and
     * products load for the all new-in category with isCategoryClick false, so the category tabs
     * are rebuilt from the new results. An unknown id clears every brand selection and starts no
     * search.
     */
    override fun onBrandClick(id: String, userInput: Boolean) {
        uiState?.also { uiState ->
            val clickedBrand = uiState.brandList.find { it.id == id }
            if (clickedBrand != null && clickedBrand.selected) {
                // if click on selected cta tab, do navigate action.
                onCTAClick(false)
                return
            }

            uiState.brandList.forEach {
                it.selected = false
            }
            uiState.brandList.find { it.id == id }?.also { brand ->
                brand.selected = true
                uiState.categories?.forEach {
                    it.selected = false
                }
                uiState.categories?.firstOrNull()?.also { category ->
                    category.selected = true
                }
                fetchRecommendProducts(brand, CategoryUiModel.createAllNewInCategory(genderType).id)
            }
            // Posted even when no brand matched, so that the cleared selection is shown.
            mutableUiState.value = mutableUiState.value
        }
    }
    // endregion UserClickAction

    private fun getDataSource(
        filterUiModel: FilterUiModel,
        categoryId: String = ""
    ): ProductListDataSource {
        // Builds the search in two layers: the outer builder holds the online date range, and the
        // inner filter holds gender, default price types, the brand or set id and the category.
        // The date range is applied only when a category id is given, so the CTA listing, which
        // passes none, has no date limit.
        val searchFilterBuilder = SearchFilter.Builder()
        if (categoryId.isNotBlank()) {
            searchFilterBuilder.onlineDateRange = filterUiModel.dateRange?.onlineDateRange
        }
        val filterBuilder = SearchFilter.Builder().apply {
            genders = genderType?.genderFilter
            priceTypes = accountRepo.defaultPriceTypes
        }
        // newIn brandid will different
        if (filterUiModel.newIn) {
            // The tab id is used as a set for new-in tabs and as a brand for all other tabs.
            filterBuilder.sets = setOf(filterUiModel.id)
        } else {
            filterBuilder.brands = setOf(filterUiModel.id)
        }
        // A blank category id, as passed from onCTAClick, leaves categories unset.
        if (categoryId.isNotBlank()) {
            filterBuilder.categories = setOf(categoryId)
        }
        searchFilterBuilder.filter = filterBuilder.build()

        return searchFilterBuilder.build()
            .run { ProductListDataSource.createSearchFilter(this) }
    }

    // region AnalyticsFunctions
    // Tracked by BrandNewInAspect.
    private fun analytic_onNavigateToListing(
        isCtaButtonClicked: Boolean,
        searchFilter: SearchFilter,
        brandId: String?,
        title: String?
    ) {
    }
    // endregion AnalyticsFunctions
}
