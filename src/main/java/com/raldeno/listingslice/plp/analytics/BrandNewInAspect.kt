/*
 * Records analytics for the brand "new in" listing page with AspectJ advice that runs after the
 * fragment's onCreate, after view-model click handlers and after compose impression callbacks.
 * Click advice stores an exit-interaction string in trackingData.pageView and marks impression
 * models as interacted. Impression callbacks fill filterImpressions (the brand row) and
 * elementImpressions (one model per product module). onPageView fills the page-view data from the
 * current UI state, converts it to a map with moshi, sends it to the analytics SDK, and then emits
 * both impression groups. resetData drops all of this state.
 */
package com.raldeno.listingslice.plp.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.listingslice.R
import com.raldeno.listingslice.plp.fragments.BrandNewInFragment
import com.raldeno.listingslice.plp.models.BrandNewInUiState
import com.raldeno.listingslice.plp.models.CategoryUiModel
import com.raldeno.listingslice.plp.models.FilterUiModel
import com.raldeno.listingslice.plp.viewmodels.BrandNewInViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.ImpressionModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagPageAction
import com.raldeno.pandakit.analytics.trackImpression
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

/**
 * A single instance from aspectOf serves every join point, so trackingData and both impression
 * stores are shared by all advice until resetData runs.
 */
@Aspect
internal class BrandNewInAspect(
    override var trackingData: BrandNewInTrackableData = BrandNewInTrackableData()
) : BaseTrackingAwareAspect<BrandNewInTrackableData>() {

    /**
     * Holds the brand list seen on screen and the indexes reported as impressed. Its isImpressed
     * flag is set by user brand clicks and is sent as moduleWasInteracted.
     */
    private val filterImpressions = ImpressionModel<FilterUiModel>(1)
    /**
     * Keyed by the first value of the fields pair passed to recordProductImpression. Click advice
     * looks entries up with getTrackingFields().first, and a missing key is ignored.
     */
    private val elementImpressions = mutableMapOf<String, ImpressionModel<Pair<Int, Any>>>()

    /**
     * Joins ids, not labels, of every non-default category. For example, [All, shoes id s1, bags
     * id b2] gives "s1,b2", and a list with only the default gives "".
     */
    private fun joinCategoryNames(categories: List<CategoryUiModel>): String {
        return categories.filter { !isDefaultCategory(it) }.map { it.id }.joinToString(",")
    }

    /**
     * The default category has no id of its own, so it reports a null id and the fixed name "all
     * categories".
     */
    private fun categoryTrackingFields(category: CategoryUiModel): Pair<String?, String?> {
        return if (isDefaultCategory(category)) {
            null to "all categories"
        } else category.id to category.label
    }

    /**
     * A filter flagged newIn stands for "all designers", so it reports a null id and the name "set
     * default".
     */
    private fun filterTrackingFields(filter: FilterUiModel): Pair<String?, String?> {
        return if (filter.newIn) {
            null to "set default"
        } else filter.id to filter.brandName
    }

    /**
     * Matches on the resolved localized label, so the result depends on the label text that the UI
     * state carries.
     */
    private fun isDefaultCategory(category: CategoryUiModel): Boolean =
        category.label == localizedString(R.string.listing_newin_landing_all_newins)

    /**
     * Mutates the shared pageView object in place and then converts it with moshi. If the JSON
     * value is not a map, the cast gives null data.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        val fragment: BrandNewInFragment = joinPoint.target as? BrandNewInFragment ?: return
        val brandNewInUiState: BrandNewInUiState? = fragment.vm.uiState
        AnalyticsSdk.trackEvent(
            event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
            data = trackingData.pageView.also { pv ->
                pv.exitInteraction =
                    (pv.exitInteraction ?: ExitInteraction.exitInteraction(fragment))
                pv.viewGender = fragment.vm.genderType?.displayName

                // When no category is selected, the category fields keep whatever values they held
                // before.
                brandNewInUiState?.categories?.let { categories ->
                    categories.firstOrNull { it.selected }?.let {
                        val (categoryId, categoryName) = categoryTrackingFields(it)
                        // A selected default category has a null id, so the ids of all other
                        // categories are sent instead.
                        pv.categoryId = categoryId ?: joinCategoryNames(categories)
                        pv.categoryName = categoryName
                    }
                }

                brandNewInUiState?.brandList?.firstOrNull { filter -> filter.selected }?.let {
                    val (designerId, designerName) = filterTrackingFields(it)
                    pv.designerId = designerId
                    pv.designerName = designerName
                }
            }.let { pv ->
                @Suppress("UNCHECKED_CAST")
                moshi.adapter(BrandNewInTrackableData.NewInPV::class.java).toJsonValue(pv) as? Map<String, Any>
            },
            filteredSuppliers = setOf(Supplier.OMNI_TRACKING),
        )
        // Impressions are emitted after the page-view event on every call, using whatever the
        // stores hold at that moment.
        trackAllImpressions()
    }

    @After("execution(* com.raldeno.listingslice.plp.fragments.BrandNewInFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        // Binding happens after onCreate has finished, so the fragment is fully created when it is
        // bound.
        bindWithFragment(joinPoint)
    }

    /**
     * The target is checked before use.
     */
    @After("execution(* com.raldeno.listingslice.plp.viewmodels.BrandNewInViewModel.analytic_onNavigateToListing(..)) && args(isCtaButtonClicked, searchFilter, brandId, title)")
    fun trackDesignerExit(
        joinPoint: JoinPoint,
        isCtaButtonClicked: Boolean,
        searchFilter: SearchFilter,
        brandId: String,
        title: String
    ) {
        // A target of any other type, or a null uiState, leaves the exit interaction unchanged.
        joinPoint.target?.let {
            if (it !is BrandNewInViewModel) return
            it.uiState?.let { state ->
                val baseFields =
                    with(ExitInteraction) { searchFilter.toBuilder().searchFilterFields() } ?: ("" to "")
                var exitFields = ExitInteraction.Fields(
                    contentType = ExitInteraction.ContentType.DYNAMIC.value,
                    targetType = baseFields.first,
                    targetId = baseFields.second,
                )
                if (isCtaButtonClicked) {
                    // The CTA path needs both a selected brand and a selected category. Without
                    // them the method returns and stores nothing.
                    val next = state.getTrackingFields() ?: run {
                        return
                    }
                    elementImpressions[next.first]?.isImpressed = true
                    // The slot suffix 99999 follows the tracking prefix. For example, prefix
                    // "3.1." gives "[2,3.1.99999]".
                    exitFields = exitFields.copy(
                        itemIndex = "[2,${next.first}99999]",
                        moduleType = "New In Products",
                        sourceType = state.checkBrandLabel,
                        sourceId = next.second,
                        interactionType = ExitInteraction.InteractionType.SHOWMORE.lowerCaseName,
                    )
                } else {
                    // The position is 1-based, so the first brand gives "[1,1]". An id not in
                    // brandList stores nothing.
                    val index = state.brandList.indexOfFirst { it.id == brandId }
                    if (index < 0) return
                    exitFields = exitFields.copy(
                        itemIndex = "[1,${index + 1}]",
                        moduleType = "New In Designers",
                        sourceType = title,
                        interactionType = ExitInteraction.InteractionType.CELL.lowerCaseName,
                    )
                }
                // Stored as a string and read by the next onPageView.
                trackingData.pageView.exitInteraction = exitFields.toString()
            }
        }
    }

    @After("execution(* com.raldeno.listingslice.plp.viewmodels.BrandNewInViewModel.onBrandClick(..)) && args(id, userInput)")
    fun trackDesignerFilter(joinPoint: JoinPoint, id: String, userInput: Boolean) {
        joinPoint.target?.let {
            if (it !is BrandNewInViewModel) return
            it.uiState?.let { state ->
                state.brandList.let {
                    if (userInput) {
                        filterImpressions.isImpressed = true
                        it.find { it.id == id }?.let {
                            val (designerId, designerName) = filterTrackingFields(it)
                            // The newIn filter has no id, so the action label falls back to "set
                            // default".
                            trackingData.tagPageAction(OmniPageActions.FILTER_DESIGNER, designerId ?: designerName)
                        }
                    }
                }
            }
        }
    }

    @After("execution(* com.raldeno.listingslice.plp.viewmodels.BrandNewInViewModel.onIdClick(..)) && args(id, ..)")
    fun trackCategorySelected(joinPoint: JoinPoint, id: String) {
        joinPoint.target?.let {
            if (it !is BrandNewInViewModel) return
            it.uiState?.let { uiState: BrandNewInUiState ->
                uiState.categories?.find { it.id == id }?.let {
                    val (catId, catName) = categoryTrackingFields(it)
                    trackingData.tagPageAction(
                        OmniPageActions.FILTER_CATEGORY,
                        if (catId == null) catName else null,
                        if (catId != null) {
                            mapOf("filterType" to "category", "categoryList" to (catId ?: ""))
                        } else null
                    )
                }
            }
        }
    }

    /**
     * The advised function takes the index, then the brands.
     */
    @After("execution(* com.raldeno.listingslice.plp.compose.BrandNewInScreenKt.analytics_onBrandsImpressed(..)) && args(index, brands)")
    fun recordBrandImpression(index: Int, brands: List<FilterUiModel>) {
        // Only replace the stored brands when a longer list arrives
        if (brands.size > filterImpressions.items.size) {
            // A shorter list never replaces a longer one, so items keep the fullest brand list
            // reported so far.
            filterImpressions.items = brands
        }
        // Indexes are recorded even when they fall past the end of the stored list.
        filterImpressions.selectedIndexes.add(index)
    }

    @After("execution(* com.raldeno.listingslice.plp.viewmodels.BrandNewInViewModel.onProductClick(..)) && args(product)")
    fun trackProductClick(joinPoint: JoinPoint, product: ProductItemUiModel) {
        joinPoint.target?.let {
            if (it !is BrandNewInViewModel) return
            it.uiState?.let { model ->
                model.products?.let {
                    val index = it.indexOfFirst { it.productId == product.productId }
                    if (index < 0) return
                    val next = model.getTrackingFields() ?: return
                    elementImpressions[next.first]?.isImpressed = true
                    trackingData.pageView.exitInteraction = ExitInteraction.Fields(
                        itemIndex = "[2,${next.first}${index + 1}]",
                        moduleType = "New In Products",
                        contentType = ExitInteraction.ContentType.DYNAMIC.value,
                        sourceType = product.productName ?: "",
                        sourceId = next.second,
                        targetType = ExitInteraction.TargetType.PRODUCT.value,
                        targetId = product.productId,
                        interactionType = ExitInteraction.InteractionType.PRODUCT.lowerCaseName,
                    ).toString()
                }
            }
        }
    }

    @After("execution(* com.raldeno.listingslice.plp.compose.BrandNewInScreenKt.analytics_onProductListElementImpressed(..)) && args(index, element, productCount, fields)")
    fun recordProductImpression(
        index: Int,
        element: Any,
        productCount: Int,
        fields: Pair<String, String>?
    ) {
        fields?.let { (moduleLink, groupId) ->
            val model = elementImpressions.getOrPut(moduleLink) {
                // A new module starts with a mutable list so that later elements can be appended
                // through the cast below.
                ImpressionModel<Pair<Int, Any>>(2).apply { items = ArrayList() }
            }
            // The source id and product count are overwritten on each call, so the last reported
            // values win.
            model.sourceId = groupId
            model.link = productCount.toString()
            @Suppress("UNCHECKED_CAST")
            (model.items as? MutableList<Pair<Int, Any>>)?.let {
                // Only the first element reported for an index is kept, and repeats of the same
                // index are ignored.
                if (it.none { it.first == index }) {
                    it.add(index to element)
                }
            }
        }
    }

    private fun trackBrandImpressions() {
        // Nothing is emitted when the brand model reports an empty impression.
        filterImpressions.takeIf { it.isEmptyImpression().not() }?.let { model ->
            val (brandNames, brandIds, brandPositions) = model.items.let { items ->
                Triple(
                    Array(items.size) { "" },
                    Array(items.size) { "" },
                    Array(items.size) { "" },
                ).also { arrays ->
                    items.forEachIndexed { index, filter ->
                        // Brand name
                        arrays.first[index] = filter.brandName
                        // This is the same name as the brand name except for newIn filters, which
                        // report "set default".
                        arrays.second[index] =
                            filterTrackingFields(filter).second ?: ""
                        // Each brand's source string is sent as the recommendation strategy. A
                        // null source becomes "".
                        arrays.third[index] = filter.source ?: ""
                    }
                }
            }
            GTVModel(
                    uniqueViewId = trackingData.uniqueViewId,
                    itemCoordinates = model.getSelectedCoordinates(),
                    sourceType = "New In Designers",
                    contentType = ExitInteraction.ContentType.DYNAMIC,
                    sourceDescription = brandNames.toList(),
                    sourceGroupDescription = List(model.items.size) {
                        // Every brand slot is described as a listing.
                        GTVModel.SourceGroupDescription.LISTING
                    },
                    moduleWasInteracted = model.isImpressed,
                    recsStrategy = brandPositions.toList(),
                    slotIndex = model.getItemCoordinatesFromItems(),
                    `val` = brandIds.toList(),
                ).trackImpression()
        }
    }

    private fun trackAllImpressions() {
        trackBrandImpressions()
        trackProductImpressions()
    }

    private fun trackProductImpressions() {
        // Each product module is emitted as its own impression, with items in ascending index
        // order.
        elementImpressions.forEach { (pageIndex, model) ->
            model.items.sortedBy { it.first }.map {
                val (itemIndex, item) = it
                val row = model.moduleIndex.toString()
                // The column joins the module key and the item index. For example, key "1.2." and
                // index 4 give "1.2.4".
                val column = "$pageIndex$itemIndex"
                // Products report their product id as PDP, strings report themselves as LISTING,
                // and any other element reports "" as OTHERS.
                val (id, sourceGroupDescription) = if (item is ProductItemUiModel) {
                    item.productId to GTVModel.SourceGroupDescription.PDP
                } else if (item is String) {
                    item to GTVModel.SourceGroupDescription.LISTING
                } else "" to GTVModel.SourceGroupDescription.OTHERS
                Triple(
                    GTVModel.ItemCoordinate(row, column),
                    id,
                    sourceGroupDescription,
                )
            }.also {
                // This return leaves trackProductImpressions itself, so modules later in the map
                // are not emitted on this pass.
                if (it.isEmpty()) return
            }.also {
                // The source id and the product count are repeated once per item so that they line
                // up with the coordinates.
                GTVModel(
                        uniqueViewId = trackingData.uniqueViewId,
                        sourceType = "New In Products",
                        contentType = ExitInteraction.ContentType.DYNAMIC,
                        itemCoordinates = it.map { it.first },
                        sourceDescription = it.map { it.second },
                        slotIndex = it.map { it.first },
                        sourceId = model.sourceId?.let { id -> List(it.size) { id } },
                        sourceGroupDescription = it.map { it.third },
                        moduleWasInteracted = model.isImpressed,
                        `val` = model.link?.let { link -> List(it.size) { link } },
                    ).trackImpression()
            }
        }
    }

    /**
     * Replacing trackingData also discards any stored exit interaction and page-view fields.
     */
    override fun resetData() {
        trackingData = BrandNewInTrackableData()
        filterImpressions.reset()
        elementImpressions.clear()
    }

    companion object {
        /**
         * aspectOf and hasAspect make the aspect a singleton, and hasAspect always reports true.
         */
        private val INSTANCE = BrandNewInAspect()
        @JvmStatic fun aspectOf(): BrandNewInAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}

private const val DESIGNERS_MODULE_TYPE = "New In Designers"
private const val PRODUCTS_MODULE_TYPE = "New In Products"
private const val ALL_DESIGNERS_NAME = "set default"
private const val ALL_CATEGORIES_NAME = "all categories"

/**
 * Returns null unless both a brand and a category are selected. The first value is the 1-based
 * brand and category positions, each followed by a dot. For example, the second brand and the
 * first category give "2.1.". The second value is the brand name and the category label joined by
 * "_".
 */
internal fun BrandNewInUiState.getTrackingFields(): Pair<String, String>? {
    val designer = brandList.firstOrNull { it.selected } ?: return null
    val category = categories?.firstOrNull { it.selected } ?: return null
    return buildString {
        append(brandList.indexOf(designer) + 1)
        append('.')
        // categories is known to be non-null here because a selected category was found, so
        // orEmpty never applies.
        append((categories.orEmpty()).indexOf(category) + 1)
        append('.')
    } to "${designer.brandName}_${category.label}"
}
