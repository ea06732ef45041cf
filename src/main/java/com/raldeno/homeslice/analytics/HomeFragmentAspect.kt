/*
 * Turns HomeFragment callbacks and home composable hooks into Omni analytics events. Click advices
 * build an ExitInteraction.Fields string and store it in trackingData.homeOmni.exitInteraction, so
 * only the latest click survives. Impression advices collect visible indexes into per-module maps,
 * keyed by module title, uniqueId or omniName, while onRecyclerViewScrolled records 1-based module
 * positions in moduleIndexes. onPageView sends the page-visited event and then flushes every
 * module's collected data as GTVModel impressions. resetData clears all of this state, and the
 * gender switch sends the page view before resetting, so each batch belongs to a single gender
 * view.
 */
package com.raldeno.homeslice.analytics

import android.graphics.Rect
import android.net.Uri
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.jsonName
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.adapters.HomePagedListAdapter
import com.raldeno.homeslice.fragments.HomeFragment
import com.raldeno.homeslice.models.AccessBenefitUiState
import com.raldeno.homeslice.models.BillboardItem
import com.raldeno.homeslice.models.BillboardUiState
import com.raldeno.homeslice.models.BillboardWidget
import com.raldeno.homeslice.models.BrandStoryRevampUiState
import com.raldeno.homeslice.models.BrandStoryWidget
import com.raldeno.homeslice.models.CellItem
import com.raldeno.homeslice.models.CellItemsWidget
import com.raldeno.homeslice.models.ConfigurableTabUiState
import com.raldeno.homeslice.models.ExclusiveBrandsUiState
import com.raldeno.homeslice.models.ExclusiveZoneUiState
import com.raldeno.homeslice.models.FashionConciergeUiState
import com.raldeno.homeslice.models.FashionRadarUiState
import com.raldeno.homeslice.models.FashionRadarWidget
import com.raldeno.homeslice.models.HomeWidget
import com.raldeno.homeslice.models.MoreItem
import com.raldeno.homeslice.models.NewInItemUiState
import com.raldeno.homeslice.models.NewInUiState
import com.raldeno.homeslice.models.NewUserZoneWidget
import com.raldeno.homeslice.models.POSWidget
import com.raldeno.homeslice.models.ProductItem
import com.raldeno.homeslice.models.RecommendationContentWidget
import com.raldeno.homeslice.models.RecommendationTitleWidget
import com.raldeno.homeslice.models.SpotlightItem
import com.raldeno.homeslice.models.StarUiState
import com.raldeno.homeslice.models.StylistWidget
import com.raldeno.homeslice.models.USPWidget
import com.raldeno.homeslice.viewmodels.HomeViewModel
import com.raldeno.homeslice.viewmodels.StarClickType
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.CTAImpressionData
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.ImpressionModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.ctaSlotIndex
import com.raldeno.pandakit.analytics.getSourceGroupDescription
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.analytics.tagPageAction
import com.raldeno.pandakit.analytics.track
import com.raldeno.pandakit.analytics.trackImpression
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.recommendation.ProductDetail
import com.raldeno.pandakit.recommendation.RecommendationWidget
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.ui.compose.realIndex
import com.raldeno.pandakit.usp.USPUiState
import com.raldeno.pandakit.utils.getAdapterIndex
import com.raldeno.pandakit.utils.isMoreThanHalfVisible
import com.raldeno.pandakit.utils.processNavItemDeeplinkEvent
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before
import java.util.Locale

/**
 * A single instance is shared through the companion's aspectOf, so every field below lives across
 * all advice calls until resetData clears it.
 */
@Aspect
class HomeFragmentAspect : BaseTrackingAwareAspect<GenderTrackingData>() {
    /**
     * Replaced with a fresh object in resetData; homeOmni.exitInteraction keeps only the most
     * recent click and is read by onPageView.
     */
    override var trackingData: GenderTrackingData = GenderTrackingData()

    /**
     * Set only when a USP row is more than half visible during a scroll; while it is null,
     * trackUspImpression sends nothing.
     */
    private var uspWidget: USPWidget? = null

    /**
     * Limits the login bar impression to one event between resets.
     */
    private var loginBarShown = false

    /**
     * Keys are a module title, a uniqueId, or the USP omniName, and must match what each flush
     * looks up; a missing key is reported as not interacted.
     */
    private val interactedModules = mutableMapOf<String, Boolean>()
    /**
     * Holds 1-based adapter positions filled while scrolling, using the same key scheme as
     * interactedModules; USP and fashion radar flushes fall back to -1 when a key is missing, and
     * brand story skips the module.
     */
    private val moduleIndexes = mutableMapOf<String, Int>()
    /**
     * For each fashion radar uniqueId, the 0-based item positions that were more than half inside
     * visibleRect at least once.
     */
    private val seenFashionRadarIndexes = mutableMapOf<String, MutableSet<Int>>()
    /**
     * Filled and overwritten on each scroll that shows a brand story module more than half;
     * trackBrandStoryImpression and onBrandStoryItemVisible both depend on its entry.
     */
    private var brandStoryImpressions: MutableMap<String, BrandStoryImpression> = mutableMapOf()
    /**
     * Item indexes from realIndex for each brand story key; the first one recorded never counts as
     * an interaction.
     */
    private var seenBrandStoryIndexes: MutableMap<String, MutableSet<Int>> = mutableMapOf()
    /**
     * selectedIndexes are offsets from the recommendation title position, items are filled only at
     * flush time from the adapter snapshot, and isImpressed is set by a click.
     */
    private var recommendationImpression: ImpressionModel<ProductDetail> = ImpressionModel(0)
    /**
     * Keyed by StarUiState.key; items are built once per key and indexes use the header=1, cards
     * from 2, CTA=99999 numbering.
     */
    private val starImpressions: MutableMap<String, ImpressionModel<StarImpressionData>> =
        mutableMapOf()

    // exclusive zone
    private val exclusiveZoneImpressions: MutableMap<String, ImpressionModel<ExclusiveZoneData>> =
        mutableMapOf()
    /**
     * Set by a scroll, a content click or a tab switch inside the exclusive zone, and reported as
     * moduleWasInteracted.
     */
    private var exclusiveZoneInteracted: Boolean = false
    /**
     * Last tab reported as shown, sent as actionArea in the exclusive zone impression.
     */
    private var selectedTabName: String? = null

    /**
     * One model for the billboard module; items are built on the first impression, and isImpressed
     * marks a click.
     */
    private val billboardImpression = ImpressionModel<Any>(0)
    /**
     * One model per New In title, rebuilt once if brand contents arrive after only the title and
     * show-more entries were recorded.
     */
    private val newInImpressions = mutableMapOf<String, ImpressionModel<Any>>()
    /**
     * Captured from the first scroll only; until it is set, fashion radar impressions are ignored
     * because the visibility check needs it.
     */
    private var visibleRect: Rect? = null

    /**
     * Runs before the fragment handles the gender menu, so the page view still carries the data of
     * the gender being left, and the state is cleared only after that.
     */
    @Before("execution(* com.raldeno.homeslice.fragments.HomeFragment.onClickGenderMenu(..)) && args(genderType)")
    fun onGenderSwitched(
        joinPoint: JoinPoint,
        genderType: GenderType
    ) {
        // Lower-cased with the root locale so the text does not depend on the device language;
        // onPageView keeps it because it only fills exitInteraction when null.
        trackingData.homeOmni.exitInteraction = genderType.displayName.lowercase(Locale.ROOT)
        onPageView(joinPoint)
        (joinPoint.target as? HomeFragment)?.let {
            // Must come after onPageView; resetting first would drop all impressions collected for
            // the view being left.
            resetDataAndMetaData(it.trackingMetadata)
        }
    }

    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.analytics_clickRecommendation(..)) && args(index, widget)")
    fun onRecommendationClick(
        joinPoint: JoinPoint,
        index: Int,
        widget: RecommendationWidget
    ) {
        // Set before any early return, so the module counts as interacted even when the product
        // has no summary or no title widget is found.
        recommendationImpression.isImpressed = true

        val productSummary = widget.productDetail.productSummary ?: return
        val fragment = (joinPoint.target as? HomeFragment) ?: return
        // Without a recommendation title in the adapter no exit interaction is recorded.
        val recommendationModuleIndex = fragment.homeAdapter.findRecommendationTitleIndex() ?: return

        // Worked example: a title at adapter index 4 gives module index 5, and a click at index 7
        // gives "[5,3]" because 7 + 1 - 5 = 3.
        val fields = ExitInteraction.Fields(
            itemIndex = "[$recommendationModuleIndex,${(index + 1) - recommendationModuleIndex}]",
            moduleType = ModuleType.RECOMMENDATION.omniName,
            contentType = ExitInteraction.ContentType.DYNAMIC.value,
            sourceType = productSummary.shortDescription.orEmpty(),
            sourceId = productSummary.marketingChannel?.jsonName.orEmpty(),
            targetType = ExitInteraction.TargetType.PRODUCT.value,
            targetId = productSummary.id.orEmpty(),
            interactionType = ExitInteraction.InteractionType.PRODUCT.lowerCaseName
        )
        // Overwrites any earlier click; the page view reports whichever click happened last.
        trackingData.homeOmni.exitInteraction = fields.toString()
    }

    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.analytic_onHomeModuleClicked(..)) && args(homeWidget, position, index, itemType)")
    fun onWidgetItemClick(
        joinPoint: JoinPoint,
        homeWidget: HomeWidget,
        position: Int,
        index: Int,
        itemType: ItemType
    ) {
        // Only the POS branch needs the view model, but a fragment of another type ends the advice
        // here for every widget type.
        val homeViewModel = (joinPoint.target as? HomeFragment)?.homeViewModel ?: return
        val fields = ExitInteraction.Fields(contentType = ExitInteraction.ContentType.CURATED.value)
        // Both values arrive 0-based; position 2 and index 0 give "[3,1]".
        fields.itemIndex = "[${position + 1},${index + 1}]"
        fields.moduleType = homeWidget.moduleType?.omniName.orEmpty()

        // Each branch fills source fields and yields the deep link used for the target; branches
        // that return leave the previous exitInteraction in place.
        val deepLink: String? = when (homeWidget) {
            is POSWidget -> {
                // Reads the current POS list for the widget's own gender; an index out of range
                // leaves sourceType empty and the link null, yet the fields are still stored.
                homeViewModel.getPageData(homeWidget.gender).posState.value.getOrNull(index)?.let { model ->
                    fields.sourceType = model.title.orEmpty()
                    val link = model.deepLink
                    fields.interactionType = ExitInteraction.InteractionType.TITLE.lowerCaseName
                    link
                }
            }
            is CellItemsWidget -> {
                // An index out of range yields no link and no source fields, but brand story
                // widgets are still marked interacted below.
                val link = homeWidget.items.getOrNull(index)?.let { item ->
                    item.fillCellFields(fields)
                    item.deepLink
                }
                // Keyed by title, the same key onRecyclerViewScrolled uses for this widget type,
                // so the brand story flush sees the click.
                if (homeWidget is BrandStoryWidget) {
                    interactedModules[homeWidget.title.orEmpty()] = true
                }
                link
            }
            is StylistWidget -> {
                // A title click points at the widget's own deep link; any other item fills product
                // fields and returns no link, so the target comes from the product alone.
                when (itemType) {
                    ItemType.TITLE -> {
                        fields.sourceType = homeWidget.title.orEmpty()
                        val link = homeWidget.deepLink
                        fields.interactionType = ExitInteraction.InteractionType.IMAGE.lowerCaseName
                        link
                    }
                    else -> {
                        homeWidget.items?.getOrNull(index)?.fillProductFields(fields)
                        null
                    }
                }
            }
            is RecommendationContentWidget -> {
                // Recommendations are reported as dynamic content, unlike the curated default
                // chosen at the top.
                fields.contentType = ExitInteraction.ContentType.DYNAMIC.value
                homeWidget.productDetail.fillProductFields(fields)
                null
            }
            is NewUserZoneWidget -> {
                fields.sourceType = "New User Zone"
                val link = homeWidget.deepLink
                fields.interactionType = ExitInteraction.InteractionType.IMAGE.lowerCaseName
                link
            }
            is BrandStoryRevampUiState -> {
                // A page index outside the current brand stories leaves nothing recorded.
                val page = homeWidget.brandStories.value.getOrNull(index) ?: return
                fields.sourceType = page.brandName.orEmpty()
                fields.interactionType = ExitInteraction.InteractionType.IMAGE.lowerCaseName
                val link = page.deepLink
                // Keyed by uniqueId, which matches the key used for revamp brand stories while
                // scrolling.
                interactedModules[homeWidget.uniqueId] = true
                link
            }
            else -> return
        }

        // targetFields turns the parsed URI into a (type, id) pair; with no link both stay empty.
        val target = deepLink?.let { with(ExitInteraction) { Uri.parse(it).targetFields() } }
        // A target already set by fillProductFields wins; the deep link only fills empty values.
        fields.targetType = fields.targetType.ifEmpty { target?.first.orEmpty() }
        fields.targetId = fields.targetId.ifEmpty { target?.second.orEmpty() }
        trackingData.homeOmni.exitInteraction = fields.toString()
    }

    /**
     * Sets no target, so a cell's target always comes from its deep link.
     */
    private fun CellItem.fillCellFields(fields: ExitInteraction.Fields) {
        fields.sourceType = title.orEmpty()
        fields.interactionType = ExitInteraction.InteractionType.IMAGE.lowerCaseName
    }

    /**
     * Does nothing when the product has no summary, which leaves source and target empty because
     * product branches return no deep link.
     */
    private fun ProductDetail.fillProductFields(fields: ExitInteraction.Fields) {
        productSummary?.also { summary ->
            fields.sourceType = summary.shortDescription.orEmpty()
            fields.interactionType = ExitInteraction.InteractionType.PRODUCT.lowerCaseName
            fields.targetType = ExitInteraction.TargetType.PRODUCT.value
            fields.targetId = summary.id.orEmpty()
        }
    }

    /**
     * The wildcard matches every fragment method whose name starts with onStarModuleClick and that
     * takes these five arguments.
     */
    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.onStarModuleClick*(..)) && args(itemIndex, title, deepLink, type, uiState)")
    fun onStarModuleClick(
        joinPoint: JoinPoint,
        itemIndex: Int,
        title: String?,
        deepLink: String?,
        type: StarClickType,
        uiState: StarUiState
    ) {
        val fragment = (joinPoint.target as? HomeFragment) ?: return
        // Marks interaction only when an impression for this key already exists; a click on an
        // unseen module changes no impression model.
        starImpressions[uiState.key]?.isImpressed = true
        // The module position comes from the fragment's moduleIndex lookup for the first widget
        // matching StarUiState.
        val moduleIndex = fragment.moduleIndex { it is StarUiState }
        // itemIndex is used as passed, with no +1, in the same way that trackStarModuleImpression
        // writes star coordinates.
        val fields = ExitInteraction.Fields(
            itemIndex = "[$moduleIndex,$itemIndex]",
            moduleType = ModuleType.CELEBRITY.omniName,
            contentType = ExitInteraction.ContentType.CURATED.value,
            sourceType = title.orEmpty(),
            interactionType = when (type) {
                // A card maps to a cell interaction, the header to an image and the CTA to a CTA
                // interaction; the when is exhaustive, so a new click type will not compile until
                // it is mapped here.
                StarClickType.Card -> ExitInteraction.InteractionType.CELL
                StarClickType.Header -> ExitInteraction.InteractionType.IMAGE
                StarClickType.CTA -> ExitInteraction.InteractionType.CTA
            }.lowerCaseName
        )

        // With no deep link the target fields keep their defaults from the Fields constructor.
        deepLink?.let {
            with(ExitInteraction) { Uri.parse(it).targetFields() }
        }?.also { (targetType, targetId) ->
            fields.targetType = targetType
            fields.targetId = targetId
        }
        trackingData.homeOmni.exitInteraction = fields.toString()
    }

    /**
     * Fired from the star composable each time an item becomes visible.
     */
    @After("execution(* com.raldeno.homeslice.views.star.StarContentKt.analytic_onStarModuleImpressed(..)) && args(index, uiState)")
    fun onStarImpressed(
        index: Int,
        uiState: StarUiState
    ) {
        // Impressions from a gender that is not currently shown are ignored, so they don't mix
        // into this view's counts.
        if (uiState.genderType != HomeViewModel.currGender) {
            return
        }

        // The list is built on the first impression for a key and is not rebuilt when the state
        // later changes.
        val impression = starImpressions.getOrPut(uiState.key) { ImpressionModel(0) }
        if (impression.items.isEmpty()) {
            impression.items = uiState.impressionTotalList()
        }

        // Index in the same numbering as impressionTotalList, where header is 1, cards start at 2
        // and the CTA is 99999.
        impression.selectedIndexes.add(index)
    }

    /**
     * Example with three cards: indexes 1, 2, 3, 4 and 99999, where card 0 becomes 2 through i +
     * 2.
     */
    private fun StarUiState.impressionTotalList(): List<StarImpressionData> = buildList {
        add(StarImpressionData(1, title, deepLink))
        addAll(
            cards.mapIndexed { i, card ->
                StarImpressionData(
                    index = i + 2,
                    title = card.title,
                    deepLink = card.deepLink
                )
            }
        )
        add(StarImpressionData(99999, ctaLabel, ctaDeepLink))
    }

    /**
     * Acts only on a successful, non-empty spotlight result, and only refreshes an existing entry
     * for this title whose items are still empty; a title with no entry is left for
     * buildExclusiveZoneImpressions.
     */
    private fun onBindFashionConcierge2(uiState: FashionConciergeUiState) {
        (uiState.resultState?.value as? Result.Success<List<SpotlightItem>>)?.value
            .takeIf {
                it.isNullOrEmpty().not()
            }?.also {
                val key = uiState.title.orEmpty()
                val impressionModel = exclusiveZoneImpressions[key]
                if (impressionModel?.items?.isEmpty() == true) {
                    exclusiveZoneImpressions[key] = ImpressionModel<ExclusiveZoneData>(0).apply {
                        items = uiState.impressionTotalList()
                    }
                }
            }
    }

    /**
     * Products map to their title and URL; the more entry gets the fixed "show more" description
     * and the flag that makes trackExclusiveZoneImpression place it at slot 99999. A missing,
     * failed or empty result gives an empty list.
     */
    private fun FashionConciergeUiState.impressionTotalList(): List<ExclusiveZoneData> =
        (resultState?.value as? Result.Success<List<SpotlightItem>>)?.value
            ?.takeIf { it.isNotEmpty() }
            ?.map { item ->
                when (item) {
                    is ProductItem -> ExclusiveZoneData(item.title, item.url)
                    is MoreItem -> ExclusiveZoneData("show more", item.deepLink, true)
                }
            }
            .orEmpty()

    @After("execution(* com.raldeno.homeslice.views.exclusivezone.ExclusiveZoneContentKt.analytics_onFashionConciergeLoaded(..)) && args(uiState)")
    fun onExclusiveZoneStateUpdated(uiState: ExclusiveZoneUiState) {
        // Loads of the other gender's exclusive zone are skipped, like the impressions.
        if (uiState.genderType != HomeViewModel.currGender) {
            return
        }
        uiState.items?.filterIsInstance<FashionConciergeUiState>()?.forEach {
            onBindFashionConcierge2(it)
        }
    }

    /**
     * A scroll inside the exclusive zone counts as a real interaction with it.
     */
    @After("execution(* com.raldeno.homeslice.views.exclusivezone.ExclusiveZoneContentKt.analytics_onExclusiveZoneScrolled())")
    fun onExclusiveZoneStateUpdated2() {
        // real interaction
        exclusiveZoneInteracted = true
    }

    /**
     * Fired for clicks on billboard elements, including its title and show-more entries.
     */
    @After("execution(* com.raldeno.homeslice.views.billboard.BillboardProviderKt.analytic_onElementClicked(..)) && args(itemIndex, title, position, element)")
    fun onBillboardClick(
        itemIndex: Int,
        title: String,
        position: Int,
        element: BillboardItem?
    ) {
        // Marks the billboard as interacted in its flush.
        billboardImpression.isImpressed = true

        // Position 0 is the title, 99999 the show-more entry; any other position uses the
        // element's category id, or an empty string when there is no element.
        val (sourceType, interactionType) = resolveInteractionType(position, title, element?.categoryId.orEmpty())
        // A real element targets its listing by title; without one the target is the billboard
        // index with an empty id.
        val (targetType, targetId) = element?.let {
            "billboard listing" to it.title
        } ?: ("billboard index" to "")

        // Both coordinates are used as passed, with no +1.
        trackingData.homeOmni.exitInteraction = ExitInteraction.Fields(
            itemIndex = "[$itemIndex,$position]",
            moduleType = ModuleType.FASHION_BILLBOARD.omniName,
            contentType = ExitInteraction.ContentType.CURATED.value,
            sourceType = sourceType,
            targetType = targetType,
            targetId = targetId,
            interactionType = interactionType.lowerCaseName
        ).toString()
    }

    // position 0 is the module title, 99999 the show-more entry
    private fun resolveInteractionType(
        index: Int,
        title: String,
        itemSourceType: String
    ): Pair<String, ExitInteraction.InteractionType> = when (index) {
        // Returns the module title as source for position 0.
        0 -> title to ExitInteraction.InteractionType.TITLE
        // Returns the same escaped label that the billboard and New In item lists use for their
        // trailing show-more entry.
        99999 -> "\u66f4\u591a" to ExitInteraction.InteractionType.SHOWMORE
        else -> itemSourceType to ExitInteraction.InteractionType.IMAGE
    }

    @After("execution(* com.raldeno.homeslice.views.billboard.BillboardProviderKt.analytic_onElementImpressed(..)) && args(index, gender, uiState)")
    fun onBillboardImpressed(
        index: Int,
        gender: GenderType?,
        uiState: BillboardUiState
    ) {
        // Billboard elements reported for a gender other than the current one are dropped.
        if (gender != HomeViewModel.currGender) {
            return
        }

        // On first impression the items become [title CTA at 0, every billboard item, show-more
        // CTA at 99999]; four items give six entries.
        val impression = billboardImpression
        if (impression.items.isEmpty()) {
            impression.items = buildList<Any> {
                add(CTAImpressionData(uiState.uniqueId, 0))
                addAll(uiState.items)
                add(CTAImpressionData("\u66f4\u591a", 99999))
            }
        }

        // The caller's index is shifted down by one before storing, so an index of 3 is stored as
        // 2.
        impression.selectedIndexes.add(index - 1)
    }

    /**
     * Fired for clicks on New In elements.
     */
    @After("execution(* com.raldeno.homeslice.views.newin.NewInProviderKt.analytic_onElementClicked(..)) && args(itemIndex, title, index, item)")
    fun onNewInItemClick(
        itemIndex: Int,
        title: String,
        index: Int,
        item: NewInItemUiState?
    ) {
        // Keyed by title, the same key newInImpressions and trackNewInImpression use.
        interactedModules[title] = true

        // Same position rules as the billboard; regular items use countText as the source.
        val (sourceType, interactionType) = resolveInteractionType(index, title, item?.countText.orEmpty())

        // No targetType is set; sourceId carries quantityText and targetId the brand id.
        trackingData.homeOmni.exitInteraction = ExitInteraction.Fields(
            itemIndex = "[$itemIndex,$index]",
            moduleType = ModuleType.NEW_IN.omniName,
            contentType = ExitInteraction.ContentType.DYNAMIC.value,
            sourceType = sourceType,
            sourceId = item?.quantityText.orEmpty(),
            targetId = item?.brandId.orEmpty(),
            interactionType = interactionType.lowerCaseName
        ).toString()
    }

    @After("execution(* com.raldeno.homeslice.views.newin.NewInProviderKt.analytic_onElementImpressed(..)) && args(itemIndex, uiState, index)")
    fun onNewInElementImpressed(
        itemIndex: Int,
        uiState: NewInUiState?,
        index: Int
    ) {
        // A missing state or one for another gender adds nothing.
        if (uiState == null || uiState.widget.gender != HomeViewModel.currGender) {
            return
        }
        // Lazy, so brand contents are computed only when the rebuild check or a new model actually
        // needs them.
        val brandContents by lazy { uiState.brandContents() }
        // only the title and show-more entries were recorded, rebuild once contents are available
        val hasPreviouslyMoreItem = newInImpressions[uiState.title]?.items?.size == 2
        if (hasPreviouslyMoreItem && brandContents.isNotEmpty()) {
            // Removing the entry also drops the indexes recorded so far; the model is rebuilt
            // below with the contents.
            newInImpressions.remove(uiState.title)
        }
        val impression = newInImpressions.getOrPut(uiState.title) {
            // itemIndex is only a starting module index; trackNewInImpression overwrites it with
            // fragment.newInIndex.
            ImpressionModel<Any>(itemIndex).apply {
                items = buildList<Any> {
                    add(CTAImpressionData(uiState.title, 0))
                    addAll(brandContents)
                    add(CTAImpressionData("\u66f4\u591a", 99999))
                }
            }
        }
        // Shifted down by one, as in onBillboardImpressed.
        impression.selectedIndexes.add(index - 1)
    }

    /**
     * Prefers state.items, falls back to contentItems, and returns an empty list when both are
     * null or empty.
     */
    private fun NewInUiState.brandContents(): List<NewInItemUiState> {
        val isContentValid: (List<NewInItemUiState>?) -> Boolean = { !it.isNullOrEmpty() }
        val contentState = state
        return contentState.items.takeIf(isContentValid)
            ?: contentState.contentItems.takeIf(isContentValid)
            ?: emptyList()
    }

    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.analytic_onScrolled(..)) && args(recyclerView)")
    fun onRecyclerViewScrolled(
        joinPoint: JoinPoint,
        recyclerView: RecyclerView
    ) {
        // Scroll events from a fragment of another type are ignored.
        val homeViewModel = (joinPoint.target as? HomeFragment)?.homeViewModel ?: return

        // Captured on the first scroll only and kept for later fashion radar checks.
        if (visibleRect == null) {
            visibleRect = Rect().apply {
                recyclerView.getGlobalVisibleRect(this)
            }
        }

        (recyclerView.adapter as? HomePagedListAdapter<*>)?.also {
            for (i in 0 until recyclerView.childCount) {
                // Child positions are converted to adapter positions; getOrNull below turns an
                // invalid position into no widget.
                val adapterIndex = recyclerView.getAdapterIndex(i)
                val homeWidget = it.snapshot().items.getOrNull(adapterIndex)
                when (homeWidget) {
                    is USPWidget -> {
                        recyclerView.getChildAt(i).also { child ->
                            if (child.isMoreThanHalfVisible()) {
                                // Stored 1-based, so adapter index 0 becomes module 1.
                                moduleIndexes[ModuleType.USP.omniName] = adapterIndex + 1
                                uspWidget = homeWidget
                            }
                        }
                    }
                    is FashionRadarWidget -> {
                        // The radar position is recorded whenever its row is laid out, even if it
                        // is less than half visible.
                        moduleIndexes[homeWidget.uniqueId] = adapterIndex + 1
                    }
                    is BrandStoryWidget, is BrandStoryRevampUiState -> {
                        recyclerView.getChildAt(i).also { child ->
                            if (child.isMoreThanHalfVisible()) {
                                // The else branch can't be reached inside this case but is needed
                                // for the when to produce a value.
                                val (sourceId, impressionData) = when (homeWidget) {
                                    is BrandStoryWidget -> homeWidget.title.orEmpty() to homeWidget.toImpressionData()
                                    is BrandStoryRevampUiState -> homeWidget.uniqueId to homeWidget.toImpressionData()
                                    else -> null
                                } ?: return@also
                                moduleIndexes[sourceId] = adapterIndex + 1
                                // Overwritten on every qualifying scroll, so the flush uses the
                                // widget's latest data.
                                brandStoryImpressions[sourceId] = impressionData

                                // replay the page the brand story is currently showing
                                homeViewModel.getPositionMap()[sourceId]?.also { position ->
                                    onBrandStoryItemVisible(sourceId, position)
                                }
                            }
                        }
                    }
                    is RecommendationContentWidget -> {
                        recyclerView.getChildAt(i).also { child ->
                            if (child.isMoreThanHalfVisible()) {
                                // The title's 1-based index acts as the base; with the title at
                                // adapter 4 (base 5), content at adapter 5 gives offset 0 and at 6
                                // gives offset 1.
                                val recommendationModuleIndex =
                                    it.findRecommendationTitleIndex() ?: return@also
                                recommendationImpression.selectedIndexes.add(adapterIndex - recommendationModuleIndex)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 1-based: a title at index 4 gives 5; no title gives -1 from indexOfFirst, which is
     * turned into null.
     */
    private fun HomePagedListAdapter<*>.findRecommendationTitleIndex() =
        snapshot().items.indexOfFirst { it is RecommendationTitleWidget }.takeIf { it >= 0 }?.plus(1)

    @After("execution(* com.raldeno.homeslice.views.fashion.FashionRadarViewKt.analytics_onFashionRadarImpressed(..)) && args(uiState, position, layoutCoordinates)")
    fun onFashionRadarItemVisible(
        uiState: FashionRadarUiState,
        position: Int,
        layoutCoordinates: LayoutCoordinates
    ) {
        // Nothing is recorded before the first scroll has captured visibleRect.
        visibleRect?.apply {
            // A set is created for the radar even when this position ends up not being added.
            val indexes = seenFashionRadarIndexes.getOrPut(uiState.uniqueId) { mutableSetOf() }
            // Adds only positions not seen before and more than half inside visibleRect, which is
            // this inside apply.
            val result = indexes.takeIf { it.contains(position).not() }
                ?.takeIf { layoutCoordinates.isMoreThanHalfVisible(this) }
            result?.add(position)
        }
    }

    @After("execution(* com.raldeno.homeslice.views.fashion.FashionRadarViewKt.analytics_onFashionRadarClicked(..)) && args(uiState, index)")
    fun onFashionRadarItemClick(
        uiState: FashionRadarUiState,
        index: Int
    ) {
        // An index outside the radar items records nothing.
        val element = uiState.items.getOrNull(index) ?: return
        interactedModules[uiState.uniqueId] = true
        // -1 when no scroll has recorded this radar's position yet.
        val moduleIndex = moduleIndexes.getOrDefault(uiState.uniqueId, -1)

        trackingData.homeOmni.apply {
            // Only operation items have their deep link parsed for a target; product items leave
            // the target empty.
            val data = element.takeIf { it.isOperation }?.deepLink?.let {
                with(ExitInteraction) { Uri.parse(it).targetFields() }
            }
            exitInteraction = ExitInteraction.Fields(
                contentType = ExitInteraction.ContentType.DYNAMIC.value,
                moduleType = ModuleType.FASHION_RADAR.omniName
            ).apply {
                // With the module at 3 and index 0 the value is "[3,1]".
                itemIndex = "[$moduleIndex,${index + 1}]"
                sourceType = element.title
                sourceId = element.productId.orEmpty()
                targetType = data?.first.orEmpty()
                targetId = data?.second.orEmpty()
                interactionType = ExitInteraction.InteractionType.IMAGE.lowerCaseName
            }.toString()
        }
    }

    /**
     * Also called directly from the scroll handler to replay the current page.
     */
    @After("execution(* com.raldeno.homeslice.views.brandstory.BrandStoryRevampProviderKt.analytic_onBrandStoryPageImpressed(..)) && args(uniqueId, position)")
    fun onBrandStoryItemVisible(
        uniqueId: String,
        position: Int
    ) {
        // Needs the data stored by a scroll; pages seen before the module was more than half
        // visible are dropped.
        val impression = brandStoryImpressions[uniqueId] ?: return
        val itemCount = impression.brandNames.size
        // An empty brand list returns before realIndex is given a zero item count.
        if (itemCount <= 0) return

        seenBrandStoryIndexes.let {
            val indexes = it.getOrPut(uniqueId) { mutableSetOf() }
            // The index from realIndex is used both for the seen set and, plus one, for the flush
            // coordinates.
            val index = realIndex(position, itemCount)

            // a page not seen before in this brand story counts as an interaction
            if (indexes.isNotEmpty() && indexes.contains(index).not()) {
                interactedModules[uniqueId] = true
            }
            indexes.add(index)
        }
    }

    @After("execution(* com.raldeno.homeslice.views.brandstory.BrandStoryModuleKt.analytic_userInteraction(..)) && args(uniqueId, interactionType, sourceType)")
    fun onBrandStoryInteraction(
        uniqueId: String,
        interactionType: BrandStoryInteractionType,
        sourceType: String?
    ) {
        // A null or blank sourceType skips both the page action and the interaction flag.
        if (sourceType.isNullOrBlank()) return
        val action = PageAction(
            OmniPageActions.BRAND_STORY_CONTENT_CHANE.tid,
            trackingData.uniqueViewId,
            interactionType.label
        )
        // The PageAction is converted through its moshi adapter into a map and sourceType is added
        // to it; if the conversion is not a map, only sourceType is sent.
        val actionMap = moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>
        tagOmniPageAction(
            (actionMap ?: emptyMap()) + mapOf(
                "sourceType" to sourceType
            )
        )
        interactedModules[uniqueId] = true
    }

    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.analytics_onExclusiveZoneContentClick(..)) && args(tabIndex, itemIndex, tabName, itemName, deepLink, interactionType)")
    fun onExclusiveZoneItemClick(
        joinPoint: JoinPoint,
        tabIndex: Int,
        itemIndex: Int,
        tabName: String,
        itemName: String,
        deepLink: String?,
        interactionType: ExitInteraction.InteractionType
    ) {
        // Set before the fragment check, so the flag holds even when the target is not a
        // HomeFragment.
        exclusiveZoneInteracted = true
        val fragment = joinPoint.target as? HomeFragment ?: return
        val exclusiveZoneModuleIndex = fragment.exclusiveZoneModuleIndex()
        // Tab and item are shown 1-based as "tab.item": tabIndex 1 and itemIndex 2 give "[m,2.3]".
        val exitInfo = ExitInteraction.Fields(
            itemIndex = "[$exclusiveZoneModuleIndex,${tabIndex + 1}.${itemIndex + 1}]",
            moduleType = ModuleType.EXCLUSIVE_ZONE.omniName,
            contentType = ExitInteraction.ContentType.DYNAMIC.value,
            sourceId = tabName,
            sourceType = itemName,
            interactionType = interactionType.lowerCaseName
        )

        // With no deep link the target fields stay at their defaults.
        deepLink?.let {
            with(ExitInteraction) { Uri.parse(it).targetFields() }
        }?.also { (type, data) ->
            exitInfo.targetType = type
            exitInfo.targetId = data
        }

        trackingData.homeOmni.exitInteraction = exitInfo.toString()
    }

    /**
     * Shared by the click and the flush so both report the same module position.
     */
    private fun HomeFragment.exclusiveZoneModuleIndex(): Int =
        moduleIndex { it is ExclusiveZoneUiState }

    // for track exclusive zone item selected
    @After("execution(* com.raldeno.homeslice.views.exclusivezone.ExclusiveZoneContentKt.analytics_onItemImpressed(..)) && args(uiState, tabName, itemIndex)")
    fun onExclusiveZoneItemImpressed(
        uiState: ExclusiveZoneUiState,
        tabName: String?,
        itemIndex: Int
    ) {
        // Exclusive zone states of a gender not currently shown are ignored.
        if (uiState.genderType != HomeViewModel.currGender) {
            return
        }
        // Models are created once and looked up by tab name, so tabName must equal an item title;
        // a null or unknown tab records nothing.
        buildExclusiveZoneImpressions(uiState)
        exclusiveZoneImpressions[tabName]?.also {
            it.selectedIndexes.add(itemIndex)
        }
    }

    /**
     * Once any model exists the state is not rebuilt; later changes only reach the models through
     * onBindFashionConcierge2.
     */
    private fun buildExclusiveZoneImpressions(uiState: ExclusiveZoneUiState) {
        if (exclusiveZoneImpressions.isNotEmpty()) return

        // Keyed by item title, with null becoming an empty string; two items with the same title
        // leave only the last one.
        uiState.items?.associate { data ->
            data.title.orEmpty() to ImpressionModel<ExclusiveZoneData>(0).apply {
                items = when (data) {
                    is ExclusiveBrandsUiState -> {
                        // A null brand list gives no items.
                        data.items?.map {
                            ExclusiveZoneData(
                                sourceDescription = it.brandName,
                                deepLink = it.deepLink
                            )
                        }.orEmpty()
                    }

                    is FashionConciergeUiState -> {
                        data.impressionTotalList()
                    }

                    is AccessBenefitUiState -> {
                        // Items are ordered as cover card, then benefits, then the tier date
                        // entry, which is added only when it has a deep link.
                        buildList<Pair<String, String?>> {
                            data.coverCardUiState?.let {
                                add(it.title to it.deepLink)
                            }

                            data.benefits?.map {
                                it.title to it.deepLink
                            }?.let {
                                addAll(it)
                            }

                            data.currentTierDateUiState?.let {
                                if (it.deepLink != null) {
                                    add(it.title to it.deepLink)
                                }
                            }
                        }.map {
                            ExclusiveZoneData(
                                sourceDescription = it.first,
                                deepLink = it.second
                            )
                        }
                    }

                    is ConfigurableTabUiState -> {
                        data.items.map {
                            ExclusiveZoneData(it.title, it.deepLink)
                        }
                    }
                }
            }
        }?.also {
            // Nothing is added when the state has no items, so a later call tries to build again.
            exclusiveZoneImpressions.putAll(it)
        }
    }

    @After("execution(* com.raldeno.homeslice.views.exclusivezone.ExclusiveZoneContentKt.analytics_onExclusiveZoneTabClick(..)) && args(tabName)")
    fun onTabSwitched(
        tabName: String
    ) {
        // A tab switch counts as an interaction and is also sent at once as a SWITCH_TAB page
        // action.
        exclusiveZoneInteracted = true
        PageAction(
            OmniPageActions.SWITCH_TAB.tid,
            trackingData.uniqueViewId,
            tabName
        ).track()
    }

    @After("execution(* com.raldeno.homeslice.views.exclusivezone.ExclusiveZoneContentKt.analytics_onSelectedTabShown(..)) && args(tabName)")
    fun onTabSourceCardAction(
        tabName: String?
    ) {
        // Only the latest tab is kept; null clears it.
        selectedTabName = tabName
    }

    /**
     * This After advice runs once the gender menu method has returned, after onGenderSwitched's
     * Before advice has already sent the page view and reset the state; it reads currGender at
     * that point.
     */
    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.onClickGenderMenu(..)) && args(genderType)")
    fun onSwitchGender(genderType: GenderType) {
        val action = PageAction(
            OmniPageActions.SWITCH_GENDER.tid,
            trackingData.uniqueViewId,
            HomeViewModel.currGender.displayName
        )
        // Sent straight through AnalyticsSdk to the Omni supplier only, unlike the
        // tagOmniPageAction calls elsewhere.
        AnalyticsSdk.trackEvent(
            OmniTracking.EventName.PAGE_ACTION.value,
            moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any>,
            setOf(Supplier.OMNI_TRACKING)
        )
    }

    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.onCreate(..))")
    fun onCreate(
        joinPoint: JoinPoint
    ) {
        // Binds the aspect to the new fragment first; the skin is then read from the fragment's
        // view model.
        bindWithFragment(joinPoint)
        val skin: AppSkin? = (joinPoint.target as? HomeFragment)
            ?.homeViewModel?.getAppSkinFlow()?.value
            ?.takeIf { it != AppSkin.DEFAULT }
        // Only a non-default skin is tagged; the default one sends nothing.
        if (skin != null) skin.skinType.also {
            trackingData.tagPageAction(OmniPageActions.SKIN_TYPE_LOAD, it)
        }
    }

    override fun onPageView(joinPoint: JoinPoint) {
        try {
            (joinPoint.target as? HomeFragment)?.let { target ->
                trackingData.homeOmni.apply {
                    // A click recorded during the view wins; only when none exists is a default
                    // built from the fragment.
                    exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(target)
                    viewGender = HomeViewModel.currGender.displayName
                    // The whole HomeOmni is converted to a map through moshi and sent as the
                    // page-visited event.
                    AnalyticsSdk.trackEvent(
                        OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                        moshi.adapter(HomeOmni::class.java).toJsonValue(this) as? Map<String, Any>,
                        setOf(Supplier.OMNI_TRACKING)
                    )
                }
                // Impressions are flushed only after the page-visited event has been sent.
                trackImpressions(target)
            }
        } catch (e: Exception) {
            // Any exception is logged at debug level and swallowed, so one failing tracker stops
            // those after it in trackImpressions without crashing the app.
            Logger.debug("Home PageView error", e)
        }
    }

    override fun onSyncEvent(joinPoint: JoinPoint) {
        super.onSyncEvent(joinPoint)
        // After the base sync, the home navigation deep link event is processed with the current
        // view id.
        processNavItemDeeplinkEvent(NavItemName.HOME, trackingData.uniqueViewId)
    }

    /**
     * Each module flushes independently; recommendations are sent only when a title widget exists
     * in the adapter.
     */
    private fun trackImpressions(fragment: HomeFragment) {
        trackUspImpression()
        trackFashionRadarImpression(fragment.homeViewModel)
        trackBrandStoryImpression()
        trackExclusiveZoneImpression(fragment)
        fragment.homeAdapter.findRecommendationTitleIndex()?.also {
            trackRecommendationImpression(fragment, it)
        }
        trackNewInImpression(fragment)
        trackBillboardImpression(fragment)
        trackStarModuleImpression(fragment)
    }

    private fun trackUspImpression() {
        // Every USP item gets a coordinate with the same module index, for example module 2 with
        // three items gives (2,1), (2,2), (2,3); the same list serves as both seen and total
        // slots.
        uspWidget?.items?.also { items ->
            val coordinates = items.indices.map {
                GTVModel.ItemCoordinate(
                    moduleIndexes.getOrDefault(ModuleType.USP.omniName, -1).toString(),
                    (it + 1).toString()
                )
            }
            GTVModel(
                    uniqueViewId = trackingData.uniqueViewId,
                    itemCoordinates = coordinates,
                    sourceType = ModuleType.USP.omniName,
                    contentType = ExitInteraction.ContentType.CURATED,
                    sourceDescription = items.map { it.title.orEmpty() },
                    sourceGroupDescription = items.map { GTVModel.SourceGroupDescription.OTHERS },
                    moduleWasInteracted = interactedModules.getOrDefault(ModuleType.USP.omniName, false),
                    slotIndex = coordinates
                ).trackImpression()
        }
    }

    private fun trackFashionRadarImpression(homeViewModel: HomeViewModel) {
        // Only the radars of the current gender's page data are reported.
        for ((_, state) in homeViewModel.getPageData(HomeViewModel.currGender).fashionRadarUiStates) {
            val uiState = state.value
            val moduleIndex = moduleIndexes.getOrDefault(uiState.uniqueId, -1).toString()
            // Radars with no seen position send nothing; seen positions are sorted before being
            // mapped.
            seenFashionRadarIndexes[uiState.uniqueId]
                ?.takeIf { it.isNotEmpty() }
                ?.sortedBy { it }
                ?.also { indexes ->
                    GTVModel(
                            uniqueViewId = trackingData.uniqueViewId,
                            itemCoordinates = indexes.map {
                                // Seen position 0 becomes slot "1".
                                GTVModel.ItemCoordinate(moduleIndex, (it + 1).toString())
                            },
                            sourceType = ModuleType.FASHION_RADAR.omniName,
                            contentType = ExitInteraction.ContentType.DYNAMIC,
                            sourceDescription = uiState.items.map { it.title },
                            sourceGroupDescription = uiState.items.map { item ->
                                if (item.isOperation) {
                                    // Operation items take their group from their deep link; the
                                    // others are listings.
                                    getSourceGroupDescription(item.deepLink?.let { Uri.parse(it) })
                                } else {
                                    GTVModel.SourceGroupDescription.LISTING
                                }
                            },
                            moduleWasInteracted = interactedModules.getOrDefault(uiState.uniqueId, false),
                            slotIndex = List(uiState.items.size) {
                                GTVModel.ItemCoordinate(moduleIndex, (it + 1).toString())
                            },
                            sourceId = uiState.items.map { it.productId.orEmpty() }
                        ).trackImpression()
                }
        }
    }

    private fun trackBrandStoryImpression() {
        for ((_, impression) in brandStoryImpressions) {
            // This skips only the current brand story, so the loop goes on with any brand stories
            // left.
            if (impression.brandIds.isEmpty() || impression.brandNames.isEmpty()) continue
            // Skipped when no page was recorded or no module position is known.
            val indexes = seenBrandStoryIndexes[impression.uniqueId]?.sorted() ?: continue
            val moduleIndex = moduleIndexes[impression.uniqueId]?.toString() ?: continue
            if (indexes.isNotEmpty()) {
                GTVModel(
                        uniqueViewId = trackingData.uniqueViewId,
                        itemCoordinates = indexes.map {
                            // The real index plus one, so index 0 becomes "1".
                            GTVModel.ItemCoordinate(moduleIndex, (it + 1).toString())
                        },
                        sourceType = ModuleType.BRAND_STORY.omniName,
                        contentType = ExitInteraction.ContentType.CURATED,
                        sourceDescription = impression.brandNames,
                        sourceGroupDescription = impression.brandNames.map {
                            GTVModel.SourceGroupDescription.LISTING
                        },
                        moduleWasInteracted = interactedModules.getOrDefault(impression.uniqueId, false),
                        slotIndex = List(impression.brandNames.size) {
                            GTVModel.ItemCoordinate(moduleIndex, (it + 1).toString())
                        },
                        sourceId = impression.brandIds
                    ).trackImpression()
            }
        }
    }

    private fun trackExclusiveZoneImpression(fragment: HomeFragment) {
        // Skipped when there are no tabs or when every tab's model reports an empty impression.
        exclusiveZoneImpressions.takeIf { impressions ->
            impressions.isNotEmpty() && !impressions.values.all { it.isEmptyImpression() }
        }?.also { impressions ->
            val moduleIndex = fragment.exclusiveZoneModuleIndex()
            // Tab numbers follow the map's insertion order, which mutableMapOf keeps; this is the
            // order of the zone's items when the models were built.
            val selectedCoordinates = impressions.values.mapIndexed { tabIndex, model ->
                model.selectedIndexes.sorted().map {
                    // Tab 2 with selected item 0 gives "2.1" under the zone's module index.
                    GTVModel.ItemCoordinate(moduleIndex.toString(), "${tabIndex + 1}.${it + 1}")
                }
            }.flatten()
            val totalCoordinates = impressions.values.mapIndexed { tabIndex, model ->
                model.items.mapIndexed { itemIndex, data ->
                    // the concierge show-more entry always takes slot 99999
                    val slot = if (data.isFCMoreItem) 99998 else itemIndex
                    // 99998 + 1 = 99999, so a concierge more entry in tab 2 is always "2.99999"
                    // whatever its position.
                    GTVModel.ItemCoordinate(moduleIndex.toString(), "${tabIndex + 1}.${slot + 1}")
                }
            }.flatten()
            // Flattened in the same tab order as totalCoordinates, so descriptions line up with
            // slots.
            val items = impressions.values.flatMap { it.items }
            GTVModel(
                    uniqueViewId = trackingData.uniqueViewId,
                    itemCoordinates = selectedCoordinates,
                    sourceType = ModuleType.EXCLUSIVE_ZONE.omniName,
                    contentType = ExitInteraction.ContentType.DYNAMIC,
                    sourceDescription = items.map { it.sourceDescription.orEmpty() },
                    sourceGroupDescription = items.map { it.sourceGroupDescription },
                    moduleWasInteracted = exclusiveZoneInteracted,
                    slotIndex = totalCoordinates,
                    sourceId = items.map { it.deepLink.orEmpty() },
                    actionArea = selectedTabName
                ).trackImpression()
        }
    }

    private fun trackNewInImpression(fragment: HomeFragment) {
        for ((key, impression) in newInImpressions) {
            // The module position is looked up again at flush time and written into the model
            // before coordinates are built.
            val newInIndex = fragment.newInIndex(key)
            impression.moduleIndex = newInIndex
            // Builds three arrays aligned with items: CTA entries contribute only their title,
            // while brand items contribute count text, brand id and quantity.
            val (sourceTypes, brandIds, quantities) = impression.items.let { items ->
                val names = Array(items.size) { "" }
                val ids = Array(items.size) { "" }
                val counts = Array(items.size) { "" }
                items.forEachIndexed { index, item ->
                    when (item) {
                        is CTAImpressionData -> names[index] = item.title
                        is NewInItemUiState -> {
                            names[index] = item.countText.orEmpty()
                            ids[index] = item.brandId.orEmpty()
                            counts[index] = item.quantityText.orEmpty()
                        }
                    }
                }
                Triple(names, ids, counts)
            }
            GTVModel(
                    uniqueViewId = trackingData.uniqueViewId,
                    itemCoordinates = impression.getSelectedCoordinates(),
                    sourceType = ModuleType.NEW_IN.omniName,
                    contentType = ExitInteraction.ContentType.DYNAMIC,
                    sourceDescription = sourceTypes.toList(),
                    sourceGroupDescription = List(impression.items.size) {
                        GTVModel.SourceGroupDescription.OTHERS
                    },
                    moduleWasInteracted = interactedModules.getOrDefault(key, false),
                    `val` = quantities.toList(),
                    slotIndex = impression.items.ctaSlotIndex(newInIndex),
                    sourceId = brandIds.toList()
                ).trackImpression()
        }
    }

    private fun trackRecommendationImpression(homeFragment: HomeFragment, recommendationModuleIndex: Int) {
        // Sent only when at least one recommendation row was seen; items are taken from the
        // current snapshot in order, so offset i refers to the i-th content widget.
        recommendationImpression.takeIf { it.selectedIndexes.isNotEmpty() }?.also { impression ->
            impression.items = homeFragment.homeAdapter.snapshot().items
                .filterIsInstance<RecommendationContentWidget>()
                .map { it.productDetail }
            impression.moduleIndex = recommendationModuleIndex
            GTVModel(
                    uniqueViewId = trackingData.uniqueViewId,
                    itemCoordinates = impression.getSelectedCoordinates(),
                    sourceType = ModuleType.RECOMMENDATION.omniName,
                    contentType = ExitInteraction.ContentType.DYNAMIC,
                    sourceDescription = impression.items.map { it.productSummary?.id.orEmpty() },
                    sourceGroupDescription = impression.items.map { GTVModel.SourceGroupDescription.PDP },
                    moduleWasInteracted = impression.isImpressed,
                    sourceId = impression.items.map { it.productSummary?.merchantId.orEmpty() },
                    itemSalePriceList = impression.items.map { it.productSummary?.price?.toString().orEmpty() },
                    itemPriceList = impression.items.map {
                        it.productSummary?.priceWithoutDiscount?.toString().orEmpty()
                    },
                    priceCurrency = jurisdiction.currencyCode,
                    slotIndex = impression.getItemCoordinatesFromItems()
                ).trackImpression()
        }
    }

    private fun trackBillboardImpression(fragment: HomeFragment) {
        billboardImpression.apply {
            // The module position is recomputed at flush time for the billboard widget.
            moduleIndex = fragment.moduleIndex { it is BillboardWidget }
            val sourceTypes = mutableListOf<String>()
            val sourceGroupDescriptions = mutableListOf<GTVModel.SourceGroupDescription>()
            val targetIds = mutableListOf<String>()
            val contentTypes = mutableListOf<String>()
            // Builds four lists aligned with items: BillboardItem entries are listings with a
            // dynamic category, while CTA entries are index entries with an empty id and the
            // literal text "null" as category.
            items.forEach { item ->
                when (item) {
                    is BillboardItem -> {
                        sourceTypes.add(item.categoryId)
                        sourceGroupDescriptions.add(GTVModel.SourceGroupDescription.FASHION_BILLBOARD_LISTING)
                        targetIds.add(item.title)
                        contentTypes.add(ExitInteraction.ContentType.DYNAMIC.value)
                    }
                    is CTAImpressionData -> {
                        sourceTypes.add(item.title)
                        sourceGroupDescriptions.add(GTVModel.SourceGroupDescription.FASHION_BILLBOARD_INDEX)
                        targetIds.add("")
                        contentTypes.add("null")
                    }
                }
            }
            GTVModel(
                    uniqueViewId = trackingData.uniqueViewId,
                    itemCoordinates = getSelectedCoordinates(),
                    sourceType = ModuleType.FASHION_BILLBOARD.omniName,
                    contentType = ExitInteraction.ContentType.DYNAMIC,
                    sourceDescription = sourceTypes,
                    sourceGroupDescription = sourceGroupDescriptions,
                    moduleWasInteracted = isImpressed,
                    categoryName = contentTypes,
                    slotIndex = items.ctaSlotIndex(moduleIndex),
                    sourceId = targetIds
                ).trackImpression()
        }
    }

    private fun trackStarModuleImpression(fragment: HomeFragment) {
        // Keys with an empty impression model send nothing.
        for ((key, impression) in starImpressions) {
            impression.takeUnless { it.isEmptyImpression() }?.also { model ->
                val moduleIndex = fragment.moduleIndex(StarKeyFilter(key))
                GTVModel(
                        uniqueViewId = trackingData.uniqueViewId,
                        itemCoordinates = model.selectedIndexes.sorted().map {
                            // Stored indexes are used as they are, so the header is 1 and the CTA
                            // is 99999, with no +1.
                            GTVModel.ItemCoordinate(moduleIndex.toString(), it.toString())
                        },
                        sourceType = ModuleType.CELEBRITY.omniName,
                        contentType = ExitInteraction.ContentType.CURATED,
                        sourceDescription = model.items.map { it.title.orEmpty() },
                        sourceGroupDescription = model.items.map { data ->
                            getSourceGroupDescription(data.deepLink?.let { Uri.parse(it) })
                        },
                        moduleWasInteracted = model.isImpressed,
                        slotIndex = model.items.map {
                            // Total slots use each item's fixed index from impressionTotalList.
                            GTVModel.ItemCoordinate(moduleIndex.toString(), it.index.toString())
                        }
                    ).trackImpression()
            }
        }
    }

    @After("execution(* com.raldeno.homeslice.viewmodels.HomeViewModel.saveDailyGreetingShown())")
    fun onGreetingShown() {
        // Tagged once the view model has saved that the daily greeting was shown.
        trackingData.tagPageAction(OmniPageActions.SHOW_GREETING)
    }

    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.playDailyVoice())")
    fun onDailyVoicePlayClicked() {
        // Tagged after the fragment starts the daily voice, with a fixed label.
        trackingData.tagPageAction(OmniPageActions.CLICK_TO_PLAY, "Daily Voice")
    }

    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.openSkinSwitch())")
    fun onReSkinClicked() {
        // Tagged after the skin switch is opened.
        trackingData.tagPageAction(OmniPageActions.CLICK_RE_SKIN)
    }

    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.analyticOnHomeShown())")
    fun onReSkinShown() {
        // Tagged each time the fragment reports the home page as shown.
        trackingData.tagPageAction(OmniPageActions.RE_SKIN_SHOW)
    }

    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.trackHomeAction(..)) && args(action)")
    fun onLoginBarClick(action: String) {
        // The action string from the fragment is sent as the page action value.
        val pageAction = PageAction(
            OmniPageActions.HOMEPAGE_LOGIN_BAR_CLICK.tid,
            trackingData.uniqueViewId,
            action
        )
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(pageAction) as? Map<String, Any?>)
    }

    @After("execution(* com.raldeno.homeslice.views.login.LoginNoticeBarViewKt.analytic_loginNoticeBarImpression())")
    fun onLoginBarImpression() {
        // Sent only once between resets, however often the bar reports an impression.
        if (!loginBarShown) {
            loginBarShown = true
            val action = PageAction(
                OmniPageActions.HOMEPAGE_LOGIN_BAR_IMPRESSION.tid,
                trackingData.uniqueViewId
            )
            tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>)
        }
    }

    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.trackTitleClick(..)) && args(title)")
    fun onPopupExit(title: String?) {
        // Tagged with the title passed to trackTitleClick, which may be null.
        val action = PageAction(
            OmniPageActions.POPUP_EXIT.tid,
            trackingData.uniqueViewId,
            title
        )
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>)
    }

    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.trackTitleExposure(..)) && args(title)")
    fun onInAppNotificationDismiss(title: String?) {
        // Tagged with the title passed to trackTitleExposure.
        val action = PageAction(
            OmniPageActions.IN_APP_NOTIFICATION_DISMISS.tid,
            trackingData.uniqueViewId,
            title
        )
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>)
    }

    @After("execution(* com.raldeno.homeslice.fragments.HomeFragment.trackTitleImpression(..)) && args(title)")
    fun onInAppNotificationShow(title: String?) {
        // Tagged with the title passed to trackTitleImpression.
        val action = PageAction(
            OmniPageActions.IN_APP_NOTIFICATION_SHOW.tid,
            trackingData.uniqueViewId,
            title
        )
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>)
    }

    @After("execution(* com.raldeno.homeslice.views.usp.USPViewHolder.onClickAction(..)) && args(uiState)")
    fun onUspClicked(uiState: USPUiState) {
        // Uses the omniName key that trackUspImpression reads; the action value is all item
        // contents joined with commas.
        interactedModules[ModuleType.USP.omniName] = true
        val action = PageAction(
            OmniPageActions.USP_CLICKED.tid,
            trackingData.uniqueViewId,
            uiState.items.map {
                it.content
            }.joinToString(",")
        )
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>)
    }

    /**
     * Clears every piece of per-view state; the billboard and recommendation models are reset in
     * place instead of being replaced.
     */
    override fun resetData() {
        trackingData = GenderTrackingData()
        uspWidget = null
        interactedModules.clear()
        moduleIndexes.clear()
        seenFashionRadarIndexes.clear()
        loginBarShown = false
        clearBrandStoryImpressions()
        recommendationImpression.reset()
        exclusiveZoneImpressions.clear()
        exclusiveZoneInteracted = false
        selectedTabName = null
        newInImpressions.clear()
        billboardImpression.reset()
        starImpressions.clear()
    }

    /**
     * Clears both brand story maps together so seen indexes never outlive their impression data.
     */
    fun clearBrandStoryImpressions() {
        brandStoryImpressions.clear()
        seenBrandStoryIndexes.clear()
    }

    companion object {
        /**
         * One eager instance; AspectJ's woven code gets the aspect through aspectOf, and hasAspect
         * always reports it as present.
         */
        private val INSTANCE = HomeFragmentAspect()
        @JvmStatic fun aspectOf(): HomeFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
