/*
 * Backs one gender's page of the category screen. It turns the shared CategoryViewModel's pages
 * into a filtered list of menu components and keeps track of the selected menu. From that
 * selection it derives the LiveData the page shows: the menu bar, the brand A–Z list with its
 * favorite switch and section index, and the default tab's hot brands and categories. Data flows
 * from categoryVm's pages and brand maps through map, switchMap and combine chains, while
 * selectedMenuIndex and isFavoriteOn are the two inputs that the page's actions write. It also
 * serves as the data source for the brand list and its section decoration, and it opens product
 * listings or deep links filtered to this page's gender.
 */
package com.raldeno.categoryslice.viewmodel

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.combine
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.user.AccountRepository
import com.raldeno.categoryslice.R
import com.raldeno.categoryslice.adapters.CategoryMenu
import com.raldeno.categoryslice.common.CategoryPageActions
import com.raldeno.categoryslice.model.BrandWidget
import com.raldeno.categoryslice.model.CategoryUIModel
import com.raldeno.categoryslice.model.ExclusiveBrandItem
import com.raldeno.categoryslice.model.ExclusiveBrandsUiState
import com.raldeno.categoryslice.model.OnNavigationContent
import com.raldeno.categoryslice.model.SalesLandingUiModel
import com.raldeno.categoryslice.view.DefaultTabUiState
import com.raldeno.categoryslice.view.HotCategoryUiState
import com.raldeno.pandakit.content.models.BaseCategoryComponent
import com.raldeno.pandakit.content.models.CategoryZoneComponent
import com.raldeno.pandakit.content.models.CuratedComponent
import com.raldeno.pandakit.content.models.DesignerAzComponent
import com.raldeno.pandakit.content.models.GridShopRecommendationComponent
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.repos.CategoryRepository
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.repos.RecommendationRepository
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.sales.salesPriceTypes
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.ui.itemdecoration.BrandSectionDecoration
import com.raldeno.pandakit.ui.view.BrandsRecyclerView
import com.raldeno.pandakit.utils.addedParametersIfNeeded
import com.raldeno.pandakit.utils.isARDeepLink
import com.raldeno.pandakit.utils.isPairRecommendationDeepLink
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * One instance serves one pageGenderType and reads all of its pages and brands from categoryVm;
 * preferenceRepo falls back to categoryVm's own repository unless one is passed in.
 */
internal class CategoryPageViewModel(
    val pageGenderType: GenderType,
    private val categoryVm: CategoryViewModel,
    private val accountRepo: AccountRepository,
    private val preferenceRepo: PreferenceRepository = categoryVm.preferenceRepo,
    internal val recommendationRepo: RecommendationRepository,
    internal val categoryRepo: CategoryRepository
) : ViewModel(), CategoryPageActions, BrandSectionDecoration.DataSource, BrandsRecyclerView.DataSource {
    /**
     * Starts at -1, meaning nothing is selected, until the menus mapping picks a valid index once
     * pages arrive.
     */
    private val selectedMenuIndex = MutableLiveData(-1)

    /**
     * Declared ahead of pageContents, whose mapping (run at once when the pages are already loaded)
     * turns it off.
     */
    val isFavoriteOn = MutableLiveData(false)

    /**
     * Each time the shared pages change, the favorite switch is reset and the component list is
     * rebuilt for this page's gender.
     */
    val pageContents = categoryVm.categoryPages.map {
        isFavoriteOn.value = false

        val components = categoryVm.getComponentsForGender(pageGenderType)
            .filter {
                // Components with a null or blank title are dropped because the title is the menu
                // label.
                !it?.title.isNullOrBlank()
            }

        // Inside grid shop recommendation components, banners and grid items whose deep link is an
        // AR link or a pair-recommendation link are removed; all other component types pass
        // through unchanged.
        val newComponents = components.mapNotNull {
            if(it is GridShopRecommendationComponent) {
                it.copy(
                    banners = it.banners?.filter { !it.deepLink.orEmpty().isARDeepLink() && !it.deepLink.orEmpty().isPairRecommendationDeepLink() },
                    gridShopRecommendations = it.gridShopRecommendations?.filter { !it.deepLink.orEmpty().isARDeepLink() && !it.deepLink.orEmpty().isPairRecommendationDeepLink() }
                )
            } else {
                it
            }
        }

        // When two components share a title, only the first one is kept, so each menu label
        // appears once.
        newComponents.distinctBy { it.title }
    }

    /**
     * Keeps the selection valid after each reload. An index of -1, an out-of-range index or an
     * index on a CuratedComponent becomes null or invalid, so the first valid index is chosen
     * instead. For example, with [Curated, DesignerAz, Zone] and index -1, the index becomes 1; if
     * no component is valid, it stays -1. This only runs while menus is observed.
     */
    val menus = pageContents.map {
        val currentIndex = selectedMenuIndex.value ?: -1
        if (!it.getOrNull(currentIndex).isValidMenuSelection()) {
            selectedMenuIndex.value = it.defaultSelectedIndex()
        }
        it
    }

    /**
     * Builds one menu entry per component, using its title and colour, and marks only the entry
     * whose position equals the selected index.
     */
    val menuList = combine(
        selectedMenuIndex.distinctUntilChanged(),
        menus
    ) { selectedIndex, components ->
        components.mapIndexed { position, component ->
            CategoryMenu(component.title.orEmpty(), component.titleColorInt, position == selectedIndex)
        }
    }

    /**
     * Produces a fresh Event whenever the selected menu or the favorite switch changes, so the
     * list can scroll back to the top.
     */
    val shouldScrollToTop = combine(
        selectedMenuIndex.distinctUntilChanged(),
        isFavoriteOn.distinctUntilChanged()
    ) { _, _ ->
        Event(Unit)
    }

    /**
     * Selects this page's gender from the shared maps and uses an empty list when the gender has
     * no entry.
     */
    val favoriteBrands = categoryVm.favoriteBrandsMap.map {
        it[pageGenderType] ?: emptyList()
    }
    val allBrands = categoryVm.brandWidgets.map {
        it[pageGenderType] ?: emptyList()
    }

    /**
     * Keeps the brands whose id is in the favorite list. When none match, the switch is forced
     * off, so the A–Z list can never show an empty favorites view.
     */
    val likedBrands = combine(allBrands, favoriteBrands) { brands, favoriteBrands ->

        val favoriteList = brands.filter { it.brandId in favoriteBrands }
        if (favoriteList.isEmpty()) {
            isFavoriteOn.value = false
        }
        favoriteList
    }

    // Either only the liked brands or all brands, depending on the favorite switch
    val brandAzComponent: LiveData<List<CategoryUIModel>> = combine(
        isFavoriteOn.distinctUntilChanged(),
        allBrands,
        likedBrands
    ) { favoriteOn, brands, liked ->
        if (favoriteOn == true) liked else brands
    }

    /**
     * Lists exclusive brands only; exclusiveBrands below wraps the same subset with the page
     * gender for its UI state.
     */
    val exclusiveBrandsComponent: LiveData<List<CategoryUIModel>> = allBrands.map { brands ->
        brands.filter { it.isExclusive }
    }

    /**
     * Resolves the selected index to its component. An index of -1 or one past the end gives null,
     * which the switchMaps below treat as "show nothing".
     */
    val selectedRawContents = combine(
        selectedMenuIndex.distinctUntilChanged(), pageContents
    ) { index, components ->
        analytic_onSwitchNewMenuIndex(index!!)
        components.getOrNull(index)
    }
    val recommendationsState = mutableStateOf<Result<DefaultTabUiState.Recommendations>>(Result.Loading())
    internal val defaultTabMutableState = MutableLiveData<DefaultTabUiState>()
    val defaultTabState: LiveData<DefaultTabUiState> = defaultTabMutableState

    internal val selectedComponentMutable = MutableLiveData<BaseCategoryComponent?>()
    val selectedComponentState: LiveData<BaseCategoryComponent?> = selectedComponentMutable
    private var fetchJob: Job? = null
    val exclusiveBrands: LiveData<ExclusiveBrandsUiState> =
        allBrands.map { brands ->
            val list = brands.filter { it.isExclusive }.map { ExclusiveBrandItem(it, pageGenderType) }
            ExclusiveBrandsUiState(list)
        }
    /**
     * Logs failures that escape the fetch job; failures inside individual requests are already
     * caught by safeRequest.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.error("Fetch default tab recommendations error", throwable)
    }

    /**
     * A selectable menu is any non-null component except a CuratedComponent, which opens a deep
     * link instead of a tab.
     */
    private fun BaseCategoryComponent?.isValidMenuSelection(): Boolean {
        return this != null && this !is CuratedComponent
    }

    private fun List<BaseCategoryComponent>.defaultSelectedIndex(): Int {
        return indexOfFirst { it.isValidMenuSelection() }
    }

    companion object {
        private const val SCENARIO_DEFAULT_TAB = "default-tab"
        private const val TYPE_BRANDS = "brands"
        private const val TYPE_CATEGORIES = "categories"
    }

    /**
     * Setting Loading first is what lets a refresh pass the guard in
     * fetchDefaultTabRecommendations.
     */
    fun refreshDefaultTab(hotBrandTitle: String?, hotCategoryTitle: String?) {
        recommendationsState.value = Result.Loading()
        fetchDefaultTabRecommendations(hotBrandTitle, hotCategoryTitle)
    }

    internal fun fetchDefaultTabRecommendations(hotBrandTitle: String?, hotCategoryTitle: String?) {
        // A fetch starts only while the state is Loading and no earlier job is still active, so
        // repeated calls during one fetch start nothing new.
        if (recommendationsState.value.isLoading && fetchJob?.isActive != true) {
            fetchJob?.cancel()
            fetchJob = viewModelScope.launch(Dispatchers.IO + exceptionHandler) {

                recommendationsState.value = Result.Loading()

                // Hot brands are requested only when a non-blank section title is given; otherwise
                // the section stays an empty list.
                val hotBrandsDeferred = hotBrandTitle?.takeIf { it.isNotBlank() }?.let {
                    async {
                        safeRequest { fetchDefaultHotBrands(this@CategoryPageViewModel) } ?: emptyList()
                    }
                }
                val categoryTitle = hotCategoryTitle?.takeIf { it.isNotBlank() }
                // Both the category names and the hot categories hang on the hot category title;
                // the three requests run at the same time.
                val categoriesDeferred = categoryTitle?.let {
                    async {
                        safeRequest { fetchDefaultCategories(this@CategoryPageViewModel) }
                    }
                }
                val hotCategoriesDeferred = categoryTitle?.let {
                    async {
                        safeRequest { fetchDefaultHotCategories(this@CategoryPageViewModel) }
                    }
                }
                val hotBrands = hotBrandsDeferred?.await() ?: emptyList()
                val hotCategoriesResult = hotCategoriesDeferred?.await()?.categories
                // A hot category is kept only when it has an id and at least one product. Its
                // title comes from the category list matched by id, or is empty when no match is
                // found. Its image is the first product's image, falling back to that product's
                // first image URL. For example, 12 categories with 2 missing products leave 10, of
                // which the first 9 are shown.
                val hotCategories = hotCategoriesResult?.mapNotNull { category ->
                    val categoryId = category.id
                    val topProduct = category.products?.firstOrNull()
                    if (categoryId != null && topProduct != null) {
                        HotCategoryUiState(
                            id = categoryId,
                            title = categoriesDeferred?.await()?.find { cat -> cat.id == categoryId }?.name.orEmpty(),
                            mediaLink = topProduct.image ?: topProduct.images?.getOrNull(0)?.url
                        )
                    } else {
                        null
                    }
                }?.take(9) ?: emptyList()
                // Success is reported even when sections came back empty or failed, because each
                // failed request became null.
                recommendationsState.value = Result.Success(DefaultTabUiState.Recommendations(hotBrands, hotCategories))
            }
        }
    }

    /**
     * A failed request gives null, so one missing section leaves the others shown.
     */
    private suspend fun <T> safeRequest(request: suspend () -> T): T? = try {
        request()
    } catch (e: Exception) {
        Logger.error("Fetch default tab recommendations error", e)
        null
    }

    fun openFavoriteBrands() {
        // The listing filter carries the gender and the liked brand ids but no price types, unlike
        // navigateToPLP.
        val favoriteIds = (likedBrands.value ?: emptyList()).map { brand -> brand.brandId }.toSet()
        val params = SearchFilter.Builder().run {
            filter = (SearchFilter.Builder().run {
                genders = pageGenderType.genderFilter
                brands = favoriteIds
                build()
            })
            build()
        }.let { filter -> ProductListDataSource.createSearchFilter(filter) }

        trackFavoriteBrands(favoriteIds.joinToString(","))

        Navigator.current.navigate(
            getPageName(R.string.page_listing),
            ProductListingParameter(params),
            title = localizedString(R.string.category_listing_favoritedesigner_title)
        )
    }

    /**
     * Either argument may be omitted; when it is, that brand or category constraint is left null
     * in the filter, and the page title is the hot category's title or null.
     */
    fun navigateToPLP(brandId: String? = null, hotCategory: HotCategoryUiState? = null) {
        val params = SearchFilter.Builder().run {
            filter = (SearchFilter.Builder().run {
                genders = pageGenderType.genderFilter
                priceTypes = accountRepo.defaultPriceTypes
                brands = brandId?.let { setOf(it) }
                categories = hotCategory?.id?.let { setOf(it) }
                build()
            })
            build()
        }.let { filter -> ProductListDataSource.createSearchFilter(filter) }

        Navigator.current.navigate(
            getPageName(R.string.page_listing),
            ProductListingParameter(params),
            title = hotCategory?.title
        )
    }

    // Index of the tag of the brand at the first visible position
    private val selectedSectionIndex by lazy {
        combine(_firstVisiblePosition, selectedContents, allTags) { position, contents, tags ->
            val tag = (contents?.getOrNull(position ?: -1) as? BrandWidget)?.tag
            tags?.indexOf(tag) ?: -1
        }
    }
    /**
     * Written by setSelectedIndex as the list scrolls.
     */
    private val _firstVisiblePosition by lazy {
        MutableLiveData<Int>()
    }

    /**
     * Only the designer A–Z component has contents here; it mirrors brandAzComponent, so flipping
     * the favorite switch swaps the list live, while every other component yields an empty list.
     */
    val selectedContents: LiveData<List<CategoryUIModel>> = selectedRawContents.switchMap { component ->
        liveData(Dispatchers.IO) {
            if (component is DesignerAzComponent) {
                emitSource(brandAzComponent)
            } else {
                emit(emptyList())
            }
        }
    }

    /**
     * What the content list shows for the selected component, collected by its type; the default
     * tab and the revamped exclusive brands are drawn from their own states instead.
     */
    val currentContentsLiveData: LiveData<List<CategoryUIModel>> = selectedRawContents.switchMap { component ->
        liveData {
            component?.let { SelectedContentsCollector(it, this@CategoryPageViewModel).collectContents(this) }
                ?: emit(emptyList())
        }
    }

    /**
     * The favorite switch shows only for a logged-in user, meaning a non-blank username, on the
     * A–Z tab, with at least one liked brand. The selection is read as a value, and its changes
     * arrive through selectedContents.
     */
    val isSwitchVisible = combine(selectedContents, likedBrands) { _, likedBrandList ->
        val isLoggedIn = !accountRepo.user?.username.isNullOrBlank()
        isLoggedIn && selectedRawContents.value is DesignerAzComponent && likedBrandList.isNotEmpty()
    }

    /**
     * True when favorites are on and the shown list equals the brandAzComponent value, which is
     * the liked list on the A–Z tab.
     */
    val shouldShowShopAll = combine(isFavoriteOn, selectedContents) { favoriteOn, currentContent ->
        favoriteOn!! && currentContent == brandAzComponent.value
    }.distinctUntilChanged()

    /**
     * Fires whenever the highlighted section index changes, so the section index view can redraw.
     */
    val indexReloader: LiveData<Event<Unit>> by lazy {
        selectedSectionIndex.distinctUntilChanged().map {
            Event(Unit)
        }
    }

    override val titles: List<String> get() = allTags.value.orEmpty()

    override fun isSelectedAt(position: Int): Boolean =
        selectedSectionIndex.value?.let { position == it } ?: false

    /**
     * Sale links get the account's sale price types and all other links the default price types;
     * gender and title are added to the URI before it is opened.
     */
    override fun deepLinkNavigate(uri: Uri, title: String?, isSale: Boolean) {
        val priceTypes = if (isSale) {
            accountRepo.salesPriceTypes
        } else {
            accountRepo.defaultPriceTypes
        }

        Navigator.openUri(uri.addedParametersIfNeeded(pageGenderType, priceTypes, title))
    }

    /**
     * Gives the distinct brand tags in list order, for example widgets tagged A, A, B give [A, B];
     * outside the A–Z tab it is empty.
     */
    private val allTags = selectedContents.map {
        if (selectedRawContents.value !is DesignerAzComponent) {
            return@map emptyList<String>()
        }
        it.filterIsInstance<BrandWidget>().map { brandWidget -> brandWidget.tag }.distinct()
    }

    /**
     * Returns an empty name when the contents are not loaded yet or the row is not a BrandWidget.
     */
    override fun getSectionName(position: Int): String {
        val currentContents = getCurrentContents() ?: return ""
        return (currentContents.getOrNull(position) as? BrandWidget)?.tag.orEmpty()
    }

    /**
     * Maps a section index to the first row carrying that tag. It returns null when tags are not
     * loaded, the index is out of range, or no row has the tag.
     */
    override fun getAdapterPosition(sectionIndex: Int): Int? {
        val maxTitlesSize = allTags.value ?: return null
        return maxTitlesSize.getOrNull(sectionIndex)?.let { tag ->
            getCurrentContents()?.indexOfFirst { (it is BrandWidget && it.tag == tag) }
                ?.takeIf { it >= 0 }
        }
    }

    /**
     * Row 0 always starts a section. Any other row starts one only when it and the row before it
     * are both BrandWidgets with different tags, so rows next to non-brand items never do.
     */
    override fun isSectionStart(position: Int): Boolean {
        val currentContents = getCurrentContents() ?: return false
        return when {
            position == 0 -> true
            else -> {
                val previousBrandWidget = currentContents.getOrNull(position - 1) as? BrandWidget
                val currentBrandWidget = currentContents.getOrNull(position) as? BrandWidget
                if (previousBrandWidget != null && currentBrandWidget != null) {
                    return previousBrandWidget.tag != currentBrandWidget.tag
                }
                false
            }
        }
    }

    override fun isBrandFavourite(brandId: String): Boolean = favoriteBrands.value?.contains(brandId) ?: false

    /**
     * Failures while updating preferences are logged and swallowed. The add or remove request is
     * sent with only this brand and this page's gender.
     */
    override fun setBrandFavourite(brandId: String, isAdd: Boolean) {
        viewModelScope.launch {
            try {
                trackBrandFavorite(brandId + "," + isAdd)
                if (isAdd) {
                    preferenceRepo.updateDesignerPreferences(pageGenderType, setOf(brandId))
                } else {
                    preferenceRepo.removeDesignerPreferences(pageGenderType, setOf(brandId))
                }
            } catch (e: Exception) {
                Logger.error("Modify fav list error ,isAdd = $isAdd", e)
            }
        }
    }

    override fun onBrandSelected(brandId: String, brandName: String) {
        val params = SearchFilter.Builder().run {
            filter = (SearchFilter.Builder().run {
                genders = pageGenderType.genderFilter
                priceTypes = accountRepo.defaultPriceTypes
                brands = setOf(brandId)
                build()
            })
            build()
        }.let { filter -> ProductListDataSource.createSearchFilter(filter) }

        Navigator.current.navigate(
            getPageName(R.string.page_listing),
            ProductListingParameter(params),
            title = brandName
        )
    }

    override fun onTabSelected(index: Int) {
        onMenuSelected(index)
    }

    private fun getCurrentContents() = selectedContents.value

    override fun analytic_onSaleModuleClicked(clickedUiModel: SalesLandingUiModel,
                                     clickedPosition: Int,
                                     isTitle: Boolean) {

    }

    override fun analytic_onCategoryModuleClicked(
        clickedUIModel: CategoryUIModel,
        clickedPosition: Int,
    ) {}

    private fun trackCategoryTitle(
        title: String,
    ) = Unit

    private fun analytic_onSwitchNewMenuIndex(newIndex: Int) = Unit

    private fun trackBrandFavorite(brand: String) = Unit

    private fun trackFavoriteBrands(brands: String) = Unit

    /**
     * Uses postValue, so scroll callbacks may report the position from any thread.
     */
    fun setSelectedIndex(position: Int) {
        _firstVisiblePosition.postValue(position)
    }

    /**
     * Indexes that are out of range are ignored. A valid component becomes the selection, while a
     * curated one opens its non-blank deep link and leaves the selection unchanged.
     */
    fun onMenuSelected(newIndex: Int) {
        pageContents.value?.getOrNull(newIndex)?.let { component ->
            if (component.isValidMenuSelection()) {
                selectedMenuIndex.value = newIndex
            } else if (component is CuratedComponent) {
                component.deepLink?.takeIf { it.isNotBlank() }?.let {
                    val deepLink = Uri.parse(it)
                    trackCategoryTitle(component.title.orEmpty())
                    deepLinkNavigate(deepLink, component.title)
                }
            }
        }
    }

    /**
     * Finds the first page whose class matches the requested component. For category zones the
     * zone ids must also match, and a null id on either side counts as no match.
     */
    fun handleNavigationContent(onNavigationContent: OnNavigationContent) {
        val currentPages = pageContents.value
        fun findMatchedIndex(): Int {
            return currentPages?.indexOfFirst {
                if (it::class.java.kotlin != onNavigationContent.componentName) {
                    return@indexOfFirst false
                }
                when (onNavigationContent.componentName) {
                    CategoryZoneComponent::class -> (onNavigationContent.categoryZoneId ?: return@indexOfFirst false) == ((it as? CategoryZoneComponent)?.id ?: return@indexOfFirst false)
                    else -> true
                }
            } ?: -1
        }

        val matchedPosition = findMatchedIndex()

        // The favorite flag is applied before selecting, so the new tab opens with the requested
        // switch state.
        if (matchedPosition >= 0) {
            onNavigationContent.isFavoriteOn?.let { isFavoriteOn.value = it }
            onMenuSelected(matchedPosition)
        } else {
            // When no exact match is found, a category zone request falls back to the first zone
            // page, and requests for any other type do nothing.
            onNavigationContent.let {
                when (it.componentName) {
                    CategoryZoneComponent::class -> {
                        val firstZoneIndex = currentPages?.indexOfFirst { component ->
                            component::class == CategoryZoneComponent::class
                        } ?: -1
                        if (firstZoneIndex >= 0) {
                            onMenuSelected(firstZoneIndex)
                        }
                    }
                    else -> return
                }
            }
        }
    }
}
