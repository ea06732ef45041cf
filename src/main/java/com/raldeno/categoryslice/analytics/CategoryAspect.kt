/*
 * Turns category-page events into analytics events. Advice runs after
 * CategoryPageFragment.onViewCreated and after several CategoryPageViewModel methods. It writes an
 * exit-interaction string onto the shared trackingData.omniTracking page view and sends page
 * actions. On a page view or a menu change it also sends a page-visited event and impression
 * events for the banner, hot-brand and hot-category rows. Column selections and clicks are kept
 * per module in two maps until resetData clears them along with the tracking data. aspectOf hands
 * out one shared instance, so all of this state is shared.
 */
package com.raldeno.categoryslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.tracking.TrackingMetadata
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.models.GenderType
import com.raldeno.categoryslice.fragments.CategoryFragment
import com.raldeno.categoryslice.fragments.CategoryPageFragment
import com.raldeno.categoryslice.model.BannerCollectionWidget
import com.raldeno.categoryslice.model.BannerWidget
import com.raldeno.categoryslice.model.BrandWidget
import com.raldeno.categoryslice.model.CategoryCollectionWidget
import com.raldeno.categoryslice.model.CategoryUIModel
import com.raldeno.categoryslice.model.ShopRecommendationWidget
import com.raldeno.categoryslice.view.BannerUiState
import com.raldeno.categoryslice.view.DefaultTabUiState
import com.raldeno.categoryslice.view.HotCategoryUiState
import com.raldeno.categoryslice.viewmodel.CategoryPageViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.ExitInteraction.targetFields
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.sourceGroupDescription
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.analytics.trackImpression
import com.raldeno.pandakit.content.models.CategoryZoneComponent
import com.raldeno.pandakit.content.models.DefaultTabComponent
import com.raldeno.pandakit.content.models.DesignerAzComponent
import com.raldeno.pandakit.content.models.ExclusiveBrandsComponent
import com.raldeno.pandakit.content.models.GridShopRecommendationComponent
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.ui.compose.HotBrandItemUiState
import com.raldeno.pandakit.utils.orNotAvailable
import com.raldeno.pandakit.utils.processNavItemDeeplinkEvent
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

/**
 * This is the 1-based row of the hot-brand module in the default tab, and it is passed as the
 * impression row.
 */
val DefaultTabUiState.hotBrandIndex: Int
    get() {
        // If there are banners, the hot brand index is 2, otherwise 1
        return if (banners.isNullOrEmpty().not())
            2
        else
            1
    }

/**
 * For example, with banners shown and hot brands loaded with a non-blank title, this gives 2 + 1 =
 * 3. If recommendations are still loading or failed, it gives 2.
 */
val DefaultTabUiState.hotCategoryIndex: Int
    get() {
        // Hot Category follows Hot Brand only when hot brands with a title are shown
        val hasHotBrands = (recommendations.value as? Result.Success)?.value?.hotBrands.isNullOrEmpty().not()
        return if (hasHotBrands &&
            hotBrandTitle.isNullOrBlank().not()
        ) hotBrandIndex + 1 else hotBrandIndex
    }

@Aspect
internal class CategoryAspect(
    override var trackingData: CategoryTrackingData = CategoryTrackingData()
) : BaseTrackingAwareAspect<CategoryTrackingData>() {

    /**
     * Captured by captureMetadata after onViewCreated, and null until then. tagMenuSelection
     * resets with it only when it has been captured.
     */
    private var trackingMetadata: TrackingMetadata? = null

    /**
     * For each module, this holds the (column, gender) pairs recorded by onRecordGridSelection.
     * Because it is a set, the same column reported twice for one gender counts once.
     */
    private val moduleItems = mutableMapOf<DefaultTabModule, MutableSet<Pair<Int, GenderType>>>()
    /**
     * A module is marked true when tagContentClick sees a click on its content, and impressions
     * report that flag as moduleWasInteracted.
     */
    private val impressionedModules = mutableMapOf<DefaultTabModule, Boolean>()

    companion object {
        // Because there is one instance, trackingData and both maps are shared by every fragment
        // and view model the advice runs on.
        private val INSTANCE = CategoryAspect()
        @JvmStatic fun aspectOf() = INSTANCE
        @JvmStatic fun hasAspect() = true
    }

    @After("execution(* com.raldeno.categoryslice.fragments.CategoryPageFragment.onViewCreated(..))")
    fun onCreate(joinPoint: JoinPoint) {
        // Runs after every CategoryPageFragment.onViewCreated and binds this aspect to that
        // fragment through the base class, using viewPagerLifecycleEventPair.
        bindWithFragment(joinPoint, viewPagerLifecycleEventPair)
    }

    /**
     * An exit interaction that is already set is kept. Otherwise one is derived from the parent
     * CategoryFragment when there is one, or else from the page fragment itself. After that, the
     * page-visited and impression events are sent for the fragment's view model.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        val categoryPageFragment = joinPoint.target as? CategoryPageFragment
        categoryPageFragment?.let { fragment ->
            trackingData.omniTracking.let { tracking ->
                val parentFragment = fragment.parentFragment as? CategoryFragment
                tracking.exitInteraction = tracking.exitInteraction
                    ?: parentFragment?.let { ExitInteraction.exitInteraction(it) }
                    ?: ExitInteraction.exitInteraction(fragment)
            }
            trackDefaultTabImpressions(vm = fragment.pageVm)
        }
    }

    override fun onSyncEvent(joinPoint: JoinPoint) {
        super.onSyncEvent(joinPoint)
        // Runs after the base handling and reports the category nav item's deep-link event under
        // the current uniqueViewId.
        processNavItemDeeplinkEvent(NavItemName.CATEGORY, trackingData.uniqueViewId)
    }

    /**
     * Only keys shaped as Pair(DefaultTabModule, Int) are recorded, and anything else is ignored.
     * For example, key (HOT_BRAND, 2) with gender g adds (2, g) to HOT_BRAND's set.
     */
    fun onRecordGridSelection(gridKeys: List<Any>, gender: GenderType) {
        gridKeys.forEach {
            if (it is Pair<*, *> && it.first is DefaultTabModule && it.second is Int) {
                val key = it.first as DefaultTabModule
                val value = it.second as Int
                moduleItems.getOrPut(key) { mutableSetOf() }
                    .add(Pair(value, gender))
            }
        }
    }

    @After("execution(* com.raldeno.categoryslice.viewmodel.CategoryPageViewModel.trackCategoryTitle(..)) && args(title)")
    fun tagCuratedMenu(title: String) {
        // Overwrites any earlier exit interaction with the curated menu title.
        trackingData.omniTracking.exitInteraction = "Menu_curated_$title"
    }

    /**
     * position arrives 1-based (ShopRecommendationVH adds one). When the current contents include
     * a BannerCollectionWidget, that header takes the first slot, so one is subtracted before grid
     * indexing.
     */
    @After("execution(* com.raldeno.categoryslice.viewmodel.CategoryPageViewModel.analytic_onCategoryModuleClicked(..)) && args(uiModel, position)")
    fun tagWidgetClick(joinPoint: JoinPoint, uiModel: CategoryUIModel, position: Int) {
        (joinPoint.target as? CategoryPageViewModel)?.let { viewModel ->
            val hasHeader =
                viewModel.currentContentsLiveData.value?.firstOrNull { it is BannerCollectionWidget } != null
            // For example, with a header present, position 4 becomes a spanned index of 3.
            val didAccountForHeader = if (hasHeader) -1 else 0
            val spannedDefaultTabIndex = position + didAccountForHeader
            val interaction =
                ExitInteraction.Fields(contentType = "curated")
            // apply clears the shared exit interaction first and returns the same omniTracking
            // object. That way, only a value set in this call survives the elvis at the end.
            val exitTracking = trackingData.omniTracking.apply { exitInteraction = null }
            // This span-based index is the default; the banner and category-collection branches
            // replace it.
            interaction.itemIndex = getItemIndex(uiModel, hasHeader, spannedDefaultTabIndex)

            when (uiModel) {
                is ShopRecommendationWidget -> {
                    interaction.moduleType = "cell"
                    interaction.sourceId = uiModel.title
                    uiModel.deepLink.targetFields().let { target ->
                        interaction.targetType = target?.first.orEmpty()
                        interaction.targetId = target?.second.orEmpty()
                    }
                }

                is BrandWidget -> {
                    // The brand id is set directly and wins over the interaction string at the
                    // end.
                    exitTracking.exitInteraction = uiModel.brandId
                }

                is BannerWidget -> {
                    // Banners always report row 1, and they use the raw position as the column
                    // without the header adjustment.
                    interaction.itemIndex = "[1,$position]"
                    interaction.moduleType = "banners"
                    interaction.sourceId = uiModel.title
                    uiModel.deepLink.targetFields().let { target ->
                        interaction.targetType = target?.first.orEmpty()
                        interaction.targetId = target?.second.orEmpty()
                    }
                }

                is CategoryCollectionWidget -> {
                    // The categories list is 0-based, hence the -1. When the index is out of
                    // range, currentItem is null and the source and target fields stay empty.
                    val currentItem = uiModel.categories.getOrNull(spannedDefaultTabIndex - 1)
                    interaction.itemIndex =
                        getItemIndex(uiModel, hasHeader, spannedDefaultTabIndex, 3)
                    interaction.moduleType = "cell"
                    interaction.sourceId = currentItem?.title.orEmpty()
                    (currentItem?.deepLink?.let { it.targetFields() }).let { target ->
                        interaction.targetType = target?.first.orEmpty()
                        interaction.targetId = target?.second.orEmpty()
                    }
                }

                else -> Logger.debug("Unknown widget type")
            }

            // Keeps the brand id set by the BrandWidget branch; otherwise it stores the serialized
            // interaction fields.
            exitTracking.exitInteraction = exitTracking.exitInteraction ?: interaction.toString()
        }
    }

    @After("execution(* com.raldeno.categoryslice.fragments.CategoryPageFragment.onViewCreated(..))")
    fun captureMetadata(joinPoint: JoinPoint) {
        // This is a second advice on the same join point as onCreate, and it keeps the fragment's
        // metadata for later resets.
        trackingMetadata = (joinPoint.target as? CategoryPageFragment)?.trackingMetadata
    }

    /**
     * Called directly rather than through a pointcut. The PageAction is turned into a JSON-style
     * map through Moshi. If that result is not a map, the cast yields null and null is passed on.
     */
    fun tagFavoriteDesignerFilter(didPressRefine: Boolean) {
        PageAction(
            tid = OmniPageActions.FILTER_FAVORITE_DESIGNER.tid,
            uniqueViewId = trackingData.uniqueViewId,
            value = didPressRefine.toString()
        ).let { action ->
            val dict = moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>
            tagOmniPageAction(dict)
        }
    }

    @After("execution(* com.raldeno.categoryslice.viewmodel.CategoryPageViewModel.trackBrandFavorite(..)) && args(brandId)")
    fun tagFavoriteBrand(brandId: String) {
        // Sends a favourite page action whose value is the brand id.
        PageAction(
            tid = OmniPageActions.FAVORITE.tid,
            uniqueViewId = trackingData.uniqueViewId,
            value = brandId
        ).let { action ->
            val dict = moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>
            tagOmniPageAction(dict)
        }
    }

    @After("execution(* com.raldeno.categoryslice.viewmodel.CategoryPageViewModel.trackFavoriteBrands(..)) && args(brandIds)")
    fun tagShopAll(brandIds: String) {
        // A blank id list sends nothing.
        if (brandIds.isNotBlank()) {
            PageAction(
                tid = OmniPageActions.SHOP_ALL.tid,
                uniqueViewId = trackingData.uniqueViewId,
                value = brandIds
            ).let { action ->
                val dict = moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>
                tagOmniPageAction(dict)
            }
        }
    }

    fun tagGender(gender: GenderType) {
        // The exit interaction becomes the gender's toString text.
        trackingData.omniTracking.exitInteraction = gender.toString()
    }

    @After("execution(* com.raldeno.categoryslice.viewmodel.CategoryPageViewModel.onMenuSelected(..)) && args(newIndex)")
    fun tagMenuSelection(joinPoint: JoinPoint, newIndex: Int) {
        (joinPoint.target as? CategoryPageViewModel)?.let { viewModel ->
            val position = viewModel.selectedComponentState.value
            if (position != null) {
                // If there is no menu list, or no title at newIndex, the exit interaction is left
                // unchanged, but impressions are still sent.
                viewModel.menuList.value?.let { list ->
                    val description = list.getOrNull(newIndex)?.title
                    description?.let {
                        trackingData.omniTracking.exitInteraction = "Menu_$it"
                    }
                }
                // Impressions are sent before the reset call, and the reset only happens if
                // metadata was captured.
                trackDefaultTabImpressions(viewModel)
                trackingMetadata?.let { resetDataAndMetaData(it) }
            }
        }
    }

    /**
     * row is used as given and column is shifted from 0-based, so row 2, column 0 gives "[2,1]".
     * The clicked module is marked as interacted for later impressions. Unknown content gets no
     * module type, an empty content type and source id, and no target.
     */
    fun tagContentClick(row: Int, column: Int, content: Any) {
        val interaction = ExitInteraction.Fields()
        interaction.itemIndex = "[$row,${column + 1}]"
        when (content) {
            is BannerUiState -> DefaultTabModule.BANNER.also {
                impressionedModules[DefaultTabModule.BANNER] = true
            }

            is HotBrandItemUiState -> DefaultTabModule.HOT_BRAND.also {
                impressionedModules[DefaultTabModule.HOT_BRAND] = true
            }

            is HotCategoryUiState -> DefaultTabModule.HOT_CATEGORY.also {
                impressionedModules[DefaultTabModule.HOT_CATEGORY] = true
            }

            else -> null
        }?.let { module ->
            module.apiKey?.let { interaction.moduleType = it }
        }
        interaction.contentType = contentType(content)
        interaction.sourceId = sourceType(content).orEmpty()
        (when (content) {
            is BannerUiState -> content.deepLink?.let {
                it.targetFields()
            }

            is HotBrandItemUiState -> Pair("brands", content.brandId)
            is HotCategoryUiState -> Pair("categories", content.id)
            else -> null
        })?.let {
            interaction.targetType = it.first
            interaction.targetId = it.second
        }
        interaction.interactionType = "image"
        // Overwrites any earlier exit interaction with this click's fields.
        trackingData.omniTracking.exitInteraction = interaction.toString()
    }

    // Builds the "[row,column]" index of an item in a grid of six spans per line
    private fun getItemIndex(
        model: CategoryUIModel,
        hasHeader: Boolean,
        position: Int,
        defaultItemInOneLine: Int? = null
    ): String {
        // position is 1-based. For example, with spanSize 2 there are 6 / 2 = 3 items per line.
        // Position 4 with a header then gives row 3 / 3 + 2 = 3 and column 3 % 3 + 1 = 1, so
        // "[3,1]". Without a header it gives "[2,1]".
        val itemsInLine = defaultItemInOneLine ?: (6 / model.spanSize)
        return "[" + ((position - 1) / itemsInLine + if (hasHeader) 2 else 1) + "," + ((position - 1) % itemsInLine + 1) + "]"
    }

    /**
     * This is the display name each content type reports as its source id.
     */
    private fun sourceType(content: Any): String? = when (content) {
        is HotBrandItemUiState -> content.brandName
        is BannerUiState -> content.title
        is HotCategoryUiState -> content.title
        else -> null
    }

    /**
     * Sends one impression for a module row. Nothing is sent when there are no source descriptions
     * or no recorded columns. Only columns recorded for filterGender are kept, sorted and made
     * 1-based. For example, {(2,g),(0,g),(1,h)} filtered on g gives columns "1" and "3". If every
     * recorded column has another gender, the event is still sent with no item coordinates.
     * slotIndex holds one coordinate per source description, whatever was recorded.
     */
    private fun tagDefaultTabImpression(
        module: DefaultTabModule,
        row: Int,
        filterGender: GenderType,
        sourceDescription: List<String>,
        sourceGroupDescription: List<GTVModel.SourceGroupDescription>,
        sourceId: List<String>? = null
    ) {
        val recordedItems = moduleItems[module]
        if (sourceDescription.isEmpty() || recordedItems == null || recordedItems.isEmpty()) {
            return
        }
        val itemsInRow = recordedItems.mapNotNull { (column, gender) ->
            column.takeIf { gender == filterGender }
        }.sorted()

        val itemCoordinates = itemsInRow.map { column ->
            GTVModel.ItemCoordinate(
                row = row.toString(),
                column = (column + 1).toString()
            )
        }
        val uniqueViewId = trackingData.uniqueViewId
        val sourceType = module.apiKey
        val contentType = when (module) {
            DefaultTabModule.BANNER -> ExitInteraction.ContentType.CURATED
            else -> ExitInteraction.ContentType.DYNAMIC
        }
        val moduleWasInteracted = impressionedModules[module] ?: false
        val slotIndex = sourceDescription.mapIndexed { index: Int, _: String ->
            GTVModel.ItemCoordinate(
                row = row.toString(),
                column = "${index + 1}"
            )
        }
        GTVModel(
            uniqueViewId = uniqueViewId,
            itemCoordinates = itemCoordinates,
            sourceType = sourceType,
            contentType = contentType,
            sourceDescription = sourceDescription,
            sourceGroupDescription = sourceGroupDescription,
            moduleWasInteracted = moduleWasInteracted,
            slotIndex = slotIndex,
            sourceId = sourceId
        ).let {
            it.trackImpression()
        }
    }

    /**
     * Returns the content type's string value, or an empty string for unknown content.
     */
    private fun contentType(content: Any) = when (content) {
        is BannerUiState -> ExitInteraction.ContentType.CURATED
        is HotBrandItemUiState -> ExitInteraction.ContentType.DYNAMIC
        is HotCategoryUiState -> ExitInteraction.ContentType.DYNAMIC
        else -> null
    }?.value.orEmpty()

    /**
     * The page sub-type is chosen by the selected component's class, and both grid-recommendation
     * and default-tab components count as "Default". A null or unknown component sends no event
     * and leaves view untouched. The fields are written into the shared page view, so they stay on
     * it for later serializations.
     */
    private fun trackPageVisited(
        view: CategoryTrackingData.CategoryPageView,
        vm: CategoryPageViewModel,
        content: BWCustomizable?
    ) {
        when (content) {
            is GridShopRecommendationComponent,
            is DefaultTabComponent -> {
                "Default"
            }

            is DesignerAzComponent -> {
                "Designer Directory"
            }

            is ExclusiveBrandsComponent -> {
                "Exclusive Brands"
            }

            is CategoryZoneComponent -> {
                "Category Directory"
            }

            else -> null
        }?.let {
            view.viewSubType = it
            view.viewGender = vm.pageGenderType.displayName.orNotAvailable()
            // The selected component's index in menus looks up the title in menuList. A component
            // not found gives -1, so getOrNull returns null and pageName becomes null.
            view.pageName =
                vm.menus.value?.indexOf(content)
                    ?.let { index -> vm.menuList.value?.getOrNull(index)?.title }

            // The event goes only to the omni-tracking supplier, and the data map is null if the
            // Moshi value is not a map.
            AnalyticsSdk.trackEvent(
                event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                data = moshi.adapter(CategoryTrackingData.CategoryPageView::class.java)
                    .toJsonValue(view) as? Map<String, Any>,
                filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    /**
     * The page-visited event always goes first. Row impressions follow only when the default-tab
     * state exists, and the hot-brand and hot-category rows only when recommendations succeeded.
     */
    private fun trackDefaultTabImpressions(vm: CategoryPageViewModel) {
        trackPageVisited(
            view = trackingData.omniTracking,
            vm = vm,
            content = vm.selectedComponentState.value
        )
        vm.defaultTabState.value?.let { state ->
            tagDefaultTabImpression(
                module = DefaultTabModule.BANNER,
                row = 1,
                filterGender = vm.pageGenderType,
                sourceDescription = state.banners?.map { it.title } ?: emptyList(),
                sourceGroupDescription = state.banners?.map {
                    it.deepLink.sourceGroupDescription
                } ?: emptyList()
            )
            val recommendations = state.recommendations.value
            if (recommendations is Result.Success) {
                recommendations.value.let {
                    val hotBrands = it.hotBrands
                    val hotCats = it.hotCategories
                    tagDefaultTabImpression(
                        module = DefaultTabModule.HOT_BRAND,
                        row = state.hotBrandIndex,
                        filterGender = vm.pageGenderType,
                        sourceDescription = hotBrands.map { brand -> brand.brandName },
                        sourceGroupDescription = hotBrands.map {
                            // Every hot brand, and every hot category below, is described as a
                            // listing source.
                            GTVModel.SourceGroupDescription.LISTING
                        },
                        sourceId = hotBrands.map { brand -> brand.brandId }
                    )
                    tagDefaultTabImpression(
                        module = DefaultTabModule.HOT_CATEGORY,
                        row = state.hotCategoryIndex,
                        filterGender = vm.pageGenderType,
                        sourceDescription = hotCats.map { category -> category.title },
                        sourceGroupDescription = hotCats.map {
                            GTVModel.SourceGroupDescription.LISTING
                        },
                        sourceId = hotCats.map { category -> category.id }
                    )
                }
            }
        }
    }

    override fun resetData() {
        // A new CategoryTrackingData also means a new lazily built omniTracking on next access, so
        // the exit interaction and page fields set earlier are dropped.
        trackingData = CategoryTrackingData()
        moduleItems.clear()
        impressionedModules.clear()
    }
}
