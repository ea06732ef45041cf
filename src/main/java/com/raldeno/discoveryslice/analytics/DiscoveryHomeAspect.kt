/*
 * Collects analytics for the discovery home screen and sends them when its page view is tracked.
 * Advice methods run after hooks on the home fragment, its adapter and its per-tab listing
 * fragments. Clicks write an exit-interaction string onto the shared homePageView, and visibility
 * hooks fill impression state for the star header, the category tab strip and each tab's feed.
 * onPageView sends a page-visited event and then one impression event per non-empty module, and
 * resetData discards all of that state; module rows shift down by one whenever the star header is
 * present.
 */
package com.raldeno.discoveryslice.analytics

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.iterator
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.discoveryslice.common.data.CategoryItem
import com.raldeno.discoveryslice.common.data.DiscoverySourceType
import com.raldeno.discoveryslice.home.DiscoveryHomeFragment
import com.raldeno.discoveryslice.home.HomeListingFragment
import com.raldeno.discoveryslice.home.ui.StarHeaderUiState
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.ImpressionModel
import com.raldeno.pandakit.analytics.discoveryTargetFields
import com.raldeno.pandakit.analytics.categoryName
import com.raldeno.pandakit.analytics.getHomeSourceId
import com.raldeno.pandakit.analytics.interactionType
import com.raldeno.pandakit.analytics.sourceGroupDescription
import com.raldeno.pandakit.analytics.sourceType
import com.raldeno.pandakit.analytics.trackImpression
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import com.raldeno.pandakit.uimodel.StarCardUiState
import com.raldeno.pandakit.utils.isMoreThanHalfVisible
import com.raldeno.pandakit.utils.processNavItemDeeplinkEvent
import com.google.android.material.tabs.TabLayout
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

private const val TAB_MODULE_INDEX = 1

private const val FEED_MODULE_INDEX = 2

private const val CELEBRITY_MODULE_TYPE = "Celebrity"

@Aspect
@Suppress("unused")
internal class DiscoveryHomeAspect(
    override var trackingData: HomeTrackingData = HomeTrackingData()
) : BaseTrackingAwareAspect<HomeTrackingData>() {

    /**
     * The star header and the tab strip each keep one impression model for the whole screen; the
     * tab model's moduleIndex is rewritten on every send, so its starting value of 1 only matters
     * until then.
     */
    private val starCardImpressions = ImpressionModel<StarCardUiState>(1)
    private val categoryImpressions = ImpressionModel<CategoryItem>(1)
    /**
     * One feed model per tab, keyed by the listing fragment's sourceId, which is matched against
     * CategoryItem.category; entries are created by onTrackFeedVisible and only flagged by
     * onTrackFeedClick.
     */
    private val feedImpressions = mutableMapOf<String, ImpressionModel<ContentFeedsUiState>>()

    override fun onPageView(joinPoint: JoinPoint) {
        val fragment = joinPoint.target as? DiscoveryHomeFragment ?: return
        val category = currentCategory(fragment)
        val result = fragment.viewModel.categoryList.value as? Result.Failure
        trackingData.homePageView.apply {
            pageId = category?.categoryId
            pageName = category?.category
            // hasError is true when the category list failed and null otherwise, never false.
            hasError = result?.let { true }
            errorMessage = result?.message
            // A click recorded earlier takes precedence; only when none was recorded is the
            // fragment asked for a default exit interaction.
            exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(fragment)
        }.also {
            // The page-visited event goes only to the Omni tracking supplier, and it is sent
            // before the module impressions in trackPage.
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                moshi.adapter(HomeTrackingData.HomePageView::class.java).toJsonValue(it) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }

        trackPage(fragment)
    }

    private fun trackPage(fragment: DiscoveryHomeFragment) {
        trackStarImpression()
        trackCategoryImpression(fragment)
        trackFeedImpression(fragment)
    }

    /**
     * Replaces the tracking data and drops all impression state, including every per-tab feed
     * model, so the next page starts with no selections and no exit interaction.
     */
    override fun resetData() {
        trackingData = HomeTrackingData()

        starCardImpressions.reset()
        categoryImpressions.reset()
        feedImpressions.clear()
    }

    private fun categoryList(fragment: DiscoveryHomeFragment): List<CategoryItem> {
        // Empty unless the category list currently holds a Result.Success.
        return (fragment.viewModel.categoryList.value as? Result.Success)?.value.orEmpty()
    }

    override fun onSyncEvent(joinPoint: JoinPoint) {
        super.onSyncEvent(joinPoint)
        // After the base sync handling, forwards the discovery nav item event with the current
        // page's uniqueViewId.
        processNavItemDeeplinkEvent(NavItemName.DISCOVERY, trackingData.uniqueViewId)
    }

    private fun currentCategory(fragment: DiscoveryHomeFragment): CategoryItem? {
        // getOrNull gives null when the selected tab position is outside the loaded list, for
        // example before the categories arrive.
        return categoryList(fragment).getOrNull(fragment.selectedTabPosition)
    }

    @After("execution(public void com.raldeno.discoveryslice.home.adapter.DiscoveryHomeAdapter.bindFragment(androidx.fragment.app.Fragment))")
    fun onBindFragment(joinPoint: JoinPoint) = bindWithFragment(joinPoint)

    @After("execution(* com.raldeno.discoveryslice.common.BaseContentListFragment.analytics_onFeedClicked(com.raldeno.pandakit.uimodel.ContentFeedsUiState, int)) && this(com.raldeno.discoveryslice.home.HomeListingFragment) && args(feed, position)")
    fun onTrackFeedClick(joinPoint: JoinPoint, feed: ContentFeedsUiState, position: Int) {
        val fragment = joinPoint.target as? HomeListingFragment ?: return
        Logger.debug("Feed $feed $position")

        // The tab is found by comparing each category code with the listing's sourceId; when none
        // matches, category is null and index falls back from -1 to 0.
        val categories = (fragment.parentFragment as? DiscoveryHomeFragment)?.let { categoryList(it) }.orEmpty()
        val sourceCode = fragment.sourceId.orEmpty()
        val category = categories.firstOrNull { it.category == sourceCode }
        val index = categories.indexOfFirst { it.category == sourceCode }.coerceAtLeast(0)
        val tabCode = category?.title
        feedImpressions[sourceCode]?.isImpressed = true

        // The coordinate is [module,position+1.0.0]: with the star header shown, a click on the
        // first feed gives [3,1.0.0], and without it [2,1.0.0].
        val exitInteraction = ExitInteraction.Fields(
            "[${adjustIndex(2, fragment.listingHasHeader())},${position + 1}.0.0]",
            DiscoverySourceType.CONTENT_FEEDS.value,
            ExitInteraction.ContentType.DYNAMIC.value,
            feed.sourceType,
            feed.getHomeSourceId(index, tabCode),
            "",
            "",
            feed.interactionType,
        ).apply {
            // Target type and id are replaced only when the feed yields a target pair; otherwise
            // whatever the Fields constructor set is kept.
            val targetFields = feed.discoveryTargetFields()
            if (targetFields != null) {
                targetType = targetFields.first
                targetId = targetFields.second
            }
        }
        // Each click overwrites the previous exit interaction, so only the last one reaches the
        // page view.
        trackingData.homePageView.exitInteraction = exitInteraction.toString()
    }

    private fun trackExit(
        rowIndex: Int,
        sourceType: String?,
        type: String?,
        id: String?,
        interactionType: ExitInteraction.InteractionType
    ) {
        // Star header exits always use module 1; row 1 is the header image and the cards follow
        // from row 2.
        val exitInteraction = ExitInteraction.Fields(
            "[1,$rowIndex]",
            "Celebrity",
            ExitInteraction.ContentType.CURATED.value,
            sourceType.orEmpty(),
            "",
            "",
            "",
            interactionType.lowerCaseName,
        ).apply {
            targetType = type.orEmpty()
            targetId = id.orEmpty()
        }
        trackingData.homePageView.exitInteraction = exitInteraction.toString()
        starCardImpressions.isImpressed = true
    }

    private fun JoinPoint?.headerUiState(): StarHeaderUiState? {
        return (this?.target as? DiscoveryHomeFragment)?.viewModel?.starHeader?.value
    }

    @After("execution(* com.raldeno.discoveryslice.home.DiscoveryHomeFragment.analytics_onStarCardClicked(java.lang.String)) && args(link)")
    fun onTrackStarCardClick(joinPoint: JoinPoint, link: String) {
        val starHeaderUiState = joinPoint.headerUiState() ?: return
        // The first card whose deep link equals the clicked link is used; with no match the index
        // is -1, getOrNull returns null and nothing is tracked. Example: the third card, index 2,
        // gives row 4, written as [1,4].
        val index = starHeaderUiState.cards.indexOfFirst { it.deepLink == link }
        starHeaderUiState.cards.getOrNull(index)?.also {
            val (type, id) = it.deepLink?.let { deepLink -> with(ExitInteraction) { Uri.parse(deepLink).targetFields() } } ?: ("" to "")
            trackExit(2 + index, it.title, type, id, ExitInteraction.InteractionType.CELL)
        }
    }

    @After("execution(* com.raldeno.discoveryslice.home.DiscoveryHomeFragment.analytics_onStarImageClicked())")
    fun onTrackStarImageClick(joinPoint: JoinPoint) {
        val starHeaderUiState = joinPoint.headerUiState() ?: return
        // The header image is row 1; a header without a CTA deep link reports empty target type
        // and id.
        val (type, id) = starHeaderUiState.ctaDeepLink?.let { with(ExitInteraction) { Uri.parse(it).targetFields() } } ?: ("" to "")
        trackExit(1, starHeaderUiState.title, type, id, ExitInteraction.InteractionType.IMAGE)
    }

    @After("execution(* com.raldeno.discoveryslice.home.DiscoveryHomeFragment.analytics_onStarCardImpressed(int)) && args(index)")
    fun onTrackStarHeaderImpression(joinPoint: JoinPoint, index: Int) {
        Logger.debug("Header $index impressed")
        val header = joinPoint.headerUiState() ?: return
        // The item list is built only once until reset, with the header itself at position 0
        // followed by its cards, so the hook's index is shifted down by one to match. Example:
        // index 1 selects the header, and index 3 selects the second card.
        starCardImpressions.run {
            selectedIndexes.add(index - 1)
            if (items.isEmpty()) {
                items = buildList<StarCardUiState> {
                    add(StarCardUiState(header.title, "", header.ctaDeepLink))
                    addAll(header.cards)
                }
            }
        }
    }

    @After("execution(* com.raldeno.discoveryslice.common.BaseContentListFragment.analytic_onRecyclerViewImpressed(androidx.recyclerview.widget.RecyclerView)) && this(com.raldeno.discoveryslice.home.HomeListingFragment) && args(rv)")
    fun onTrackFeedVisible(joinPoint: JoinPoint, rv: RecyclerView) {
        val listingFragment = joinPoint.target as? HomeListingFragment ?: return
        val sourceCode = listingFragment.sourceId.orEmpty()
        // A tab's feed model is created on its first visibility callback with adjustIndex(2, ...),
        // so feeds sit at row 2, or at row 3 below a star header.
        val impression = feedImpressions.getOrPut(sourceCode) { ImpressionModel(adjustIndex(2, listingFragment.listingHasHeader())) }
        impression.run {
            // Items are replaced with the current adapter snapshot on every callback, so selected
            // positions index the latest list.
            items = listingFragment.feedsAdapter.snapshot().items

            for (child in rv) {
                if (child.isMoreThanHalfVisible()) {
                    // Children whose tag is not a ContentFeedsUiState are skipped; for the others
                    // the adapter position, not the child's index within the RecyclerView, is
                    // recorded.
                    child.tag as? ContentFeedsUiState ?: continue
                    selectedIndexes.add(rv.getChildViewHolder(child).bindingAdapterPosition)
                }
            }
        }
    }

    @After("execution(* com.raldeno.discoveryslice.home.DiscoveryHomeFragment.analytics_onTabLoaded(android.view.View, boolean)) && args(view, isScroll)")
    fun onTrackCategoryTab(joinPoint: JoinPoint, view: View, isScroll: Boolean) {
        val fragment = joinPoint.target as? DiscoveryHomeFragment ?: return
        val tabLayout = view as? TabLayout ?: return

        categoryImpressions.run {
            // A scroll of the tab strip marks the tab module impressed, and the items are loaded
            // from the category list only once.
            if (isScroll) {
                isImpressed = true
            }
            if (items.isEmpty()) {
                items = categoryList(fragment)
            }
            (tabLayout.getChildAt(0) as? ViewGroup)?.children?.forEachIndexed { index, child ->
                if (child.isMoreThanHalfVisible()) {
                    // The tab strip is the TabLayout's first child; the indexes of tabs more than
                    // half on screen are recorded in strip order.
                    selectedIndexes.add(index)
                }
            }
        }
    }

    @After("execution(* com.raldeno.discoveryslice.home.HomeListingFragment.onBackToTop())")
    fun onTrackScrollTop() {
        categoryImpressions.isImpressed = true
    }

    private fun DiscoveryHomeFragment?.hasStarHeader(): Boolean {
        return this?.viewModel?.starHeader?.value != null
    }

    private fun HomeListingFragment?.listingHasHeader(): Boolean {
        // False when the listing's parent is not a DiscoveryHomeFragment or when its star header
        // has no value.
        return (this?.parentFragment as? DiscoveryHomeFragment).hasStarHeader()
    }

    // Modules below the star header move down by one row when the header is shown.
    private fun adjustIndex(index: Int, hasStarHeader: Boolean): Int {
        // For example, feeds are module adjustIndex(2, true) = 3 under a star header and 2 without
        // one.
        return index.let { if (hasStarHeader) it + 1 else it }
    }

    private fun trackStarImpression() {
        starCardImpressions.run {
            // Modules with nothing to report are skipped; source group descriptions come from each
            // item's deep link, and the header item, being first in items, is reported too.
            if (isEmptyImpression()) return
            GTVModel(
                trackingData.uniqueViewId,
                getSelectedCoordinates(),
                "Celebrity",
                ExitInteraction.ContentType.CURATED,
                items.map { it.title },
                items.map { item -> item.deepLink?.let { Uri.parse(it) }.sourceGroupDescription },
                isImpressed,
                slotIndex = getItemCoordinatesFromItems(),
            ).trackImpression()
        }
    }

    private fun trackCategoryImpression(fragment: DiscoveryHomeFragment) {
        categoryImpressions.run {
            if (isEmptyImpression()) return
            // Recomputed on each send because the star header may appear after the tab model was
            // created.
            moduleIndex = adjustIndex(1, fragment.hasStarHeader())
            GTVModel(
                trackingData.uniqueViewId,
                getSelectedCoordinates(),
                "Tab Selector",
                ExitInteraction.ContentType.CURATED,
                items.map { it.title },
                items.map { GTVModel.SourceGroupDescription.OTHERS },
                isImpressed,
                categoryName = items.map { it.category },
                slotIndex = getItemCoordinatesFromItems(),
            ).trackImpression()
        }
    }

    private fun trackFeedImpression(fragment: DiscoveryHomeFragment) {
        val categories = categoryList(fragment)
        feedImpressions.forEach { (sourceCode, impression) ->
            if (impression.isEmptyImpression()) return@forEach
            // One event per tab. The tab code joins the 1-based tab position and the title, so a
            // second tab titled Style gives 2_Style.
            val tabTitle = categories.firstOrNull { it.category == sourceCode }?.title
            val index = categories.indexOfFirst { it.title == tabTitle }.coerceAtLeast(0)
            val tabCode = "${index + 1}_$tabTitle"

            // Coordinates are (module, i+1.0.0), and the selected indexes are sorted first, so
            // with module 3 and selections 4 and 0 the list is (3,1.0.0) then (3,5.0.0), while
            // slotIndex covers every item.
            fun coord(i: Int) = GTVModel.ItemCoordinate(impression.moduleIndex.toString(), "${i + 1}.0.0")

            GTVModel(
                trackingData.uniqueViewId,
                impression.selectedIndexes.sorted().map { coord(it) },
                "Content Feeds",
                ExitInteraction.ContentType.DYNAMIC,
                impression.items.map { it.sourceType },
                impression.items.map { it.sourceGroupDescription },
                impression.isImpressed,
                tagList = impression.items.map { it.source.orEmpty() },
                categoryName = impression.items.map { it.categoryName },
                categoryList = impression.items.map { it.categoryId.orEmpty() },
                `val` = impression.items.map { it.publishData.orEmpty() },
                slotIndex = impression.items.indices.map { coord(it) },
                sourceId = impression.items.map { it.code },
                actionArea = tabCode,
            ).trackImpression()
        }
    }
}
