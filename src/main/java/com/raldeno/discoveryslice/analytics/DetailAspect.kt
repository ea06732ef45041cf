/*
 * Collects analytics for the article and video detail screens as an AspectJ aspect whose advice
 * runs after fragment, view model and composable functions and records pages, visible items, tags,
 * recommendations, clicks and screen bounds into private fields. When the base class calls
 * onPageView, the page-view event is built from the fragment's view model and sent through
 * AnalyticsSdk, and then trackImpressions turns the collected fields into one impression event per
 * module. Click advice writes the exit interaction into trackingData.pageView, so the next page
 * view reports the last click. Playback actions for videos are sent on onPause, using a view id
 * saved at page view. resetData clears the collected state, and the companion returns one shared
 * instance, so state carries across screens until that reset.
 */
package com.raldeno.discoveryslice.analytics

import android.graphics.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.core.net.toUri
import androidx.core.view.iterator
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.discoveryslice.common.BaseDetailFragment
import com.raldeno.discoveryslice.common.STLSource
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.common.data.DiscoverySourceType
import com.raldeno.discoveryslice.common.ui.BOTTOM_BAR_HEIGHT
import com.raldeno.discoveryslice.detail.ArticleDetailFragment
import com.raldeno.discoveryslice.detail.ArticleDetailViewModel
import com.raldeno.discoveryslice.detail.data.ArticleDataUiModel
import com.raldeno.discoveryslice.detail.data.RecommendationUiModel
import com.raldeno.discoveryslice.video.VideoDetailFragment
import com.raldeno.discoveryslice.video.VideoDetailViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.adapters.OutfitAdapter
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.ImpressionModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.sourceGroupDescription
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.analytics.trackImpression
import com.raldeno.pandakit.discovery.model.DiscoveryTargetType
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.pandakit.uimodel.sourceGroupDescription
import com.raldeno.pandakit.utils.isMoreThanHalfVisible
import kotlin.math.roundToInt
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import retrofit2.HttpException

/**
 * One instance, from the companion, holds every field below, so the state is shared by all advice
 * runs; trackingData is replaced with a new DetailTrackingData on resetData.
 */
@Aspect
internal class DetailAspect(override var trackingData: DetailTrackingData = DetailTrackingData()) :
    BaseTrackingAwareAspect<DetailTrackingData>() {

    /**
     * Set to the current uniqueViewId only when a video page view is sent, and cleared in
     * onVideoPageExit, so a second pause without a new page view sends no video actions.
     */
    private var pendingViewId: String? = null
    /**
     * Page indexes passed to onPageSelected; the set drops repeats, and trackBrandImpression sorts
     * them before building coordinates.
     */
    private val visitedPages = mutableSetOf<Int>()
    /**
     * Set only by onBrandClicked and sent as the interaction flag of the brand impression.
     */
    private var hasBrandInteraction = false
    /**
     * Must be true before trackBrandImpression sends anything; set when StlSection runs.
     */
    private var brandSectionSeen = false
    /**
     * Keyed by image index, holding the brand name and the source group taken from the image
     * deeplink; filled in onPageView for articles whose image has both values.
     */
    private var brandInfo = mutableMapOf<Int, Pair<String, GTVModel.SourceGroupDescription>>()
    /**
     * Keyed by product, so a product seen again keeps its newest coordinate; as a LinkedHashMap it
     * keeps first-insertion order for the impression.
     */
    private val productCoordinates = mutableMapOf<ProductItemUiModel, GTVModel.ItemCoordinate>()
    /**
     * Full product list of the outfit adapter, used for the slot indexes of every product whether
     * seen or not.
     */
    private var products: List<ProductItemUiModel> = emptyList()
    /**
     * Set when navigateToProductDetail runs; sent as the outfit interaction flag.
     */
    private var outfitSeen = false
    /**
     * Keyed by tag text; article tags get row "3" and video tags row "2", matching the hashtag
     * rows used in trackImpressions.
     */
    private val tagCoordinates = mutableMapOf<String, GTVModel.ItemCoordinate>()
    /**
     * All tags of the current content, from the page view; they become the items and slot indexes
     * of the hashtag impression.
     */
    private var tags: List<String> = emptyList()
    /**
     * Set by onHashtagClicked; sent as the hashtag interaction flag.
     */
    private var hashtagTapped = false
    /**
     * Becomes true once the bottom bar reaches full opacity; the category impression is sent only
     * after that.
     */
    private var categoryNameVisible = false
    /**
     * Filled from the loaded article or video state in onPageView; a blank name stops the category
     * impression.
     */
    private var categoryName: String = ""
    private var categoryFlag = false

    /**
     * Recommendation User Interaction Tracking
     */
    private val recommendationsByIndex = mutableMapOf<Int, RecommendationUiModel>()
    /**
     * Full recommendation list, from RecommendationLoader.feeds or the video view model; gives
     * titles, categories and slot indexes.
     */
    private var recommendations: List<RecommendationUiModel> = emptyList()
    /**
     * Set by onRecommendationClicked; sent as the feeds interaction flag.
     */
    private var recommendationTapped = false

    // Visible screen area used for the impression checks
    private val visibleRect = Rect()

    /**
     * Holds the shop-the-look items, the indexes seen on screen and the impressed flag; emptied
     * through reset() in resetData.
     */
    private val shopTheLookImpression = ImpressionModel<ProductItemUiModel>(DetailModule.SHOP_THE_LOOK.row)

    /**
     * Sends the label status, video length and watched percentage actions under the given view id.
     * The label status sends "expand" if the user interacted and "contract" if detail mode is on,
     * so both can go out, expand first.
     */
    fun trackVideoActions(fragment: VideoDetailFragment, overrideUniqueViewId: String) {
        val viewModel = fragment.viewModel
        viewModel.uiState?.apply {
            val statuses = mutableListOf<Boolean>()
            if (hasUserInteracted) statuses.add(true)
            if (detailMode) statuses.add(false)
            statuses.forEach { isExpanded ->
                val action = PageAction(
                    OmniPageActions.DISCOVERY_VIDEO_LABEL_STATUS.tid,
                    overrideUniqueViewId,
                    if (isExpanded) "expand" else "contract"
                )
                // The moshi JSON value is cast to a map; the as? cast yields null rather than
                // throwing if the value is not a map.
                tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>)
            }
            // Clearing both flags on the shared uiState keeps a later call from sending the same
            // status again.
            hasUserInteracted = false
            detailMode = false
        }

        // Stops before the length and percentage actions, which also keeps the division below from
        // using a zero duration.
        if (viewModel.duration <= 0L) return
        val lengthAction = PageAction(
            OmniPageActions.VIDEO_LENGTH.tid,
            overrideUniqueViewId,
            (viewModel.duration / 1000).toString()
        )
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(lengthAction) as? Map<String, Any?>)

        // Rounded share of the furthest position reached; a maxPlaybackPosition of 30000 with a
        // duration of 120000 gives 25. The length above uses integer division, so 95500 gives
        // "95".
        val percent = (viewModel.maxPlaybackPosition * 100f / viewModel.duration).roundToInt()
        val percentAction = PageAction(
            OmniPageActions.VIDEO_PERCENT.tid,
            overrideUniqueViewId,
            percent.toString()
        )
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(percentAction) as? Map<String, Any?>)
    }

    /**
     * Reports brand slots only for visited pages that have a brand. With visited pages {5, 0, 2}
     * and brands at 0 and 2, the coordinates are columns 1 and 3 of the brand row, and slotIndex
     * lists every brand index under row "1".
     */
    fun trackBrandImpression() {
        val brandIndexes = brandInfo.keys
        val coordinates = visitedPages.sorted().mapNotNull { page ->
            if (brandIndexes.contains(page)) {
                GTVModel.ItemCoordinate(DetailModule.BRAND.row.toString(), (page + 1).toString())
            } else {
                null
            }
        }
        // All three must hold: a visited brand page, some brand data, and the section having been
        // rendered.
        if (coordinates.isNotEmpty() && brandInfo.isNotEmpty() && brandSectionSeen) {
            val brands = brandInfo.values
            GTVModel(
                trackingData.uniqueViewId,
                coordinates,
                DetailModule.BRAND.moduleName,
                ExitInteraction.ContentType.CURATED,
                brands.map { it.first },
                brands.map { it.second },
                hasBrandInteraction,
                slotIndex = brandIndexes.map { GTVModel.ItemCoordinate("1", (it + 1).toString()) }
            ).trackImpression()
        }
    }

    /**
     * Sends one category slot at column 1 of the given row, and only when the bottom bar was seen
     * fully opaque and the name is not blank.
     */
    fun trackCategoryImpression(row: String) {
        if (categoryNameVisible && categoryName.isNotBlank()) {
            val coordinates = listOf(GTVModel.ItemCoordinate(row, "1"))
            val categories = listOf(categoryName)
            GTVModel(
                trackingData.uniqueViewId,
                coordinates,
                "Category Name",
                ExitInteraction.ContentType.CURATED,
                categories,
                categories.map { GTVModel.SourceGroupDescription.DISCOVERY_CATEGORY_LISTING },
                categoryFlag,
                slotIndex = coordinates
            ).trackImpression()
        }
    }

    // Row numbers differ between the video and the article layout
    fun trackImpressions(isVideo: Boolean) {
        // Video rows are outfit 1, hashtag 2, category 3, feeds 4; article rows are each one
        // higher. Brand and shop-the-look use their own DetailModule rows.
        trackBrandImpression()
        trackOutfitImpression(if (isVideo) "1" else "2")
        trackHashtagImpression(if (isVideo) "2" else "3")
        trackCategoryImpression(if (isVideo) "3" else "4")
        trackFeedsImpression(if (isVideo) "4" else "5")
        trackShopTheLookImpression()
    }

    /**
     * Nothing is sent until some recommendation indexes were reported; seen coordinates come from
     * those indexes, while items and slots cover the whole recommendation list.
     */
    fun trackFeedsImpression(row: String) {
        if (recommendationsByIndex.isEmpty()) return
        val sortedByIndex = recommendationsByIndex.toSortedMap { first, second -> first.compareTo(second) }
        val titles = recommendations.map { it.title }
        // One slot per recommendation: three items give columns 1, 2 and 3 of the row. Reported
        // indexes {3, 0} give seen columns 1 and 4.
        val allCoordinates = recommendations.indices.map { GTVModel.ItemCoordinate(row, (it + 1).toString()) }
        val sourceGroups = recommendations.map { it.sourceGroupDescription }
        val uniqueViewId = trackingData.uniqueViewId
        // The sorted copy orders the coordinates by ascending index, whatever order the indexes
        // were mapped in.
        val coordinates = sortedByIndex.keys.map { GTVModel.ItemCoordinate(row, (it + 1).toString()) }
        GTVModel(
            uniqueViewId,
            coordinates,
            DiscoverySourceType.CONTENT_FEEDS.value,
            ExitInteraction.ContentType.DYNAMIC,
            titles,
            sourceGroups,
            recommendationTapped,
            categoryName = recommendations.map { it.category },
            categoryList = recommendations.map { it.categoryId },
            slotIndex = allCoordinates,
            sourceId = recommendations.map { it.code }
        ).trackImpression()
    }

    /**
     * Skipped while the impression model counts as empty; seen coordinates come from the indexes
     * added in onShopTheLookVisible.
     */
    fun trackShopTheLookImpression() {
        shopTheLookImpression.takeUnless { it.isEmptyImpression() }?.let { impression ->
            GTVModel(
                trackingData.uniqueViewId,
                impression.getSelectedCoordinates(),
                DetailModule.SHOP_THE_LOOK.moduleName,
                ExitInteraction.ContentType.CURATED,
                impression.items.map { it.productId },
                List(impression.items.size) { GTVModel.SourceGroupDescription.PDP },
                impression.isImpressed,
                slotIndex = impression.getItemCoordinatesFromItems()
            ).trackImpression()
        }
    }

    /**
     * Sends nothing until a product has been seen more than half on screen; every product of the
     * adapter list is reported as a slot.
     */
    fun trackOutfitImpression(row: String) {
        if (productCoordinates.isEmpty()) return
        val productIds = products.map { it.productId }
        val allCoordinates = products.indices.map { GTVModel.ItemCoordinate(row, (it + 1).toString()) }
        GTVModel(
            trackingData.uniqueViewId,
            productCoordinates.values.toList(),
            "shopthelookoutfit",
            ExitInteraction.ContentType.CURATED,
            productIds,
            products.map { GTVModel.SourceGroupDescription.PDP },
            outfitSeen,
            slotIndex = allCoordinates
        ).trackImpression()
    }

    fun trackHashtagImpression(row: String) {
        // Keeps only coordinates of this row, so tags stored with the other layout's row are left
        // out; distinct and sorted give ascending, unique coordinates.
        val coordinates = tagCoordinates.values.filter { it.row == row }.distinct().sorted()
        if (coordinates.isEmpty()) return
        val allCoordinates = tags.indices.map { GTVModel.ItemCoordinate(row, (it + 1).toString()) }
        GTVModel(
            trackingData.uniqueViewId,
            coordinates,
            "Hashtag Name",
            ExitInteraction.ContentType.CURATED,
            tags,
            tags.map { GTVModel.SourceGroupDescription.DISCOVERY_TAG_LISTING },
            hashtagTapped,
            tagList = tags,
            slotIndex = allCoordinates
        ).trackImpression()
    }

    @After(
        "execution(* com.raldeno.discoveryslice.common.BaseDetailFragment.onDiscoveryReaction(..))" +
                " && args(data)"
    )
    /**
     * Sends a like or dislike action with the content code, title and source type after
     * onDiscoveryReaction runs.
     */
    fun onDiscoveryReaction(data: DiscoveryReactionData) {
        val typeString = if (data.isLiked) {
            OmniPageActions.DISCOVERY_REACTION_LIKE
        } else {
            OmniPageActions.DISCOVERY_REACTION_DISLIKE
        }
        val action = DiscoveryReactionPageAction(
            typeString.tid,
            trackingData.uniqueViewId,
            data.code,
            data.title,
            data.sourceType.value
        )
        tagOmniPageAction(
            moshi.adapter(DiscoveryReactionPageAction::class.java).toJsonValue(action) as? Map<String, Any?>
        )
    }

    /**
     * Joins the non-null brand names with commas: "A", null, "B" gives "A,B", and no names give an
     * empty string.
     */
    fun List<ArticleDataUiModel.CoverPageUiState>.brandNames(): String =
        mapNotNull { it.brandName }.joinToString(",")

    /**
     * Runs after ArticleDetailFragment.onViewCreated and passes the join point to
     * bindWithFragment.
     */
    @After("execution(* com.raldeno.discoveryslice.detail.ArticleDetailFragment.onViewCreated(..))")
    fun onFragmentBound(joinPoint: JoinPoint) = bindWithFragment(joinPoint)

    @After(
        "execution(* com.raldeno.discoveryslice.detail.ArticleDetailFragment.onTagsShown(..))" +
                " && args(map)"
    )
    /**
     * Null tags are skipped, and a tag shown at two indexes keeps the later one; index 0 becomes
     * column 1 of row "3".
     */
    fun onArticleTagsShown(map: Map<Int, String?>) {
        map.forEach { (index, tag) ->
            if (tag != null) {
                tagCoordinates[tag] = GTVModel.ItemCoordinate("3", (index + 1).toString())
            }
        }
    }

    @After(
        "execution(* com.raldeno.discoveryslice.detail.ArticleDetailFragment.onPageSelected(..))" +
                " && args(curPage)"
    )
    /**
     * Every selected page is kept; the set ignores a page selected twice.
     */
    fun recordVisitedPage(curPage: Int) {
        visitedPages.add(curPage)
    }

    @After(
        "execution(* com.raldeno.discoveryslice.common.ui.BottomBarKt.BottomBar(..))" +
                " && args(bottomBarAlpha, ..)"
    )
    /**
     * Only an alpha of exactly 1.0f counts; the flag then stays true until resetData.
     */
    fun onBottomBarAlphaChanged(bottomBarAlpha: Float) {
        if (bottomBarAlpha == 1.0f) categoryNameVisible = true
    }

    @After(
        "execution(* com.raldeno.discoveryslice.common.ui.BrandItemsNewBreakPointKt.BrandItem(..))" +
                " && args(info, index, ..)"
    )
    /**
     * Records the brand click as the exit interaction at "[1, index + 1]". When the deeplink
     * yields target fields, their type and id are added. A later click overwrites the earlier one.
     */
    fun onBrandClicked(info: Pair<String, String>, index: Int) {
        Logger.debug("Brand $info $index")
        hasBrandInteraction = true
        val fields = ExitInteraction.Fields(
            "[1,${index + 1}]",
            "Brand Name",
            ExitInteraction.ContentType.CURATED.value,
            info.first
        )
        with(ExitInteraction) { info.second.toUri().targetFields() }?.let {
            fields.targetType = it.first
            fields.targetId = it.second
        }
        trackingData.pageView.exitInteraction = fields.toString()
    }

    @After(
        "execution(* com.raldeno.discoveryslice.detail.ArticleDetailViewModel.hashtagOnClick(..))" +
                " && args(tag, columnIndex, rowIndex)"
    )
    /**
     * The column is used as given while the row is shifted by one, so column 2, row 0 gives
     * "[2,1]".
     */
    fun onHashtagClicked(tag: String, columnIndex: Int, rowIndex: Int) {
        Logger.debug("Tag $tag $columnIndex $rowIndex")
        hashtagTapped = true
        trackingData.pageView.exitInteraction = ExitInteraction.Fields(
            "[$columnIndex,${rowIndex + 1}]",
            "Hashtag Name",
            ExitInteraction.ContentType.CURATED.value,
            tag,
            targetType = DiscoveryTargetType.LISTING_TAG.eventName
        ).toString()
    }

    @After(
        "execution(* com.raldeno.discoveryslice.detail.ArticleDetailViewModel.recommendationOnClick(..))" +
                " && args(uiModel, columnIndex, rowIndex)"
    )
    /**
     * Records the recommendation click as the exit interaction; video content targets the video
     * detail and any other content the article detail, with the content code as target id.
     */
    fun onRecommendationClicked(uiModel: RecommendationUiModel, columnIndex: Int, rowIndex: Int) {
        Logger.debug("Rec $uiModel $columnIndex $rowIndex")
        recommendationTapped = true
        val targetType = if (uiModel.isVideoContent)
            DiscoveryTargetType.VIDEO_DETAIL
        else
            DiscoveryTargetType.ARTICLE_DETAIL
        trackingData.pageView.exitInteraction = ExitInteraction.Fields(
            "[$columnIndex,${rowIndex + 1}]",
            DiscoverySourceType.CONTENT_FEEDS.value,
            ExitInteraction.ContentType.DYNAMIC.value,
            uiModel.title,
            targetType = targetType.eventName,
            targetId = uiModel.code,
            interactionType = "cell"
        ).toString()
    }

    @After(
        "execution(* com.raldeno.discoveryslice.common.BaseDetailFragment.onStlExpanded(..))" +
                " && args(source)"
    )
    /**
     * Sends the expand action with the source's toString value.
     */
    fun onStlExpanded(source: STLSource) {
        Logger.debug("Expand STL $source")
        val action = PageAction(
            OmniPageActions.EXPAND_STL.tid,
            trackingData.uniqueViewId,
            source.toString()
        )
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>)
    }

    @After(
        "execution(* com.raldeno.discoveryslice.common.RecommendationLoader.feeds(..))" +
                " && args(feeds)"
    )
    /**
     * A null list keeps the previous recommendations.
     */
    fun onRecommendationsLoaded(feeds: List<RecommendationUiModel>?) {
        feeds?.let { recommendations = it }
    }

    // Flags that the brand section has been rendered
    @After("execution(* com.raldeno.discoveryslice.common.ui.StlSectionNewBreakpointKt.StlSection(..))")
    fun markSectionShown() {
        // The flag stays true until resetData, and trackBrandImpression needs it.
        brandSectionSeen = true
    }

    // The visible area ends above the bottom bar
    @After(
        "execution(* com.raldeno.discoveryslice.common.BaseDetailFragment.onContentPositioned(..))" +
                " && args(layoutCoordinates)"
    )
    /**
     * With a content height of 2000 and a bottom bar of 150 px, the bottom edge is 1850; maxOf
     * keeps it at 0 when the content is shorter than the bar.
     */
    fun onBottomBarPositioned(layoutCoordinates: LayoutCoordinates) {
        val size = layoutCoordinates.size
        visibleRect.bottom = maxOf(0, size.height - BOTTOM_BAR_HEIGHT.value.dp2px.roundToInt())
        visibleRect.right = size.width
    }

    @After(
        "(execution(* com.raldeno.discoveryslice.detail.ArticleDetailFragment.articleData(..))" +
                " || execution(* com.raldeno.discoveryslice.video.VideoDetailFragment.videoDataView(..)))" +
                " && args(map)"
    )
    /**
     * Merges the reported indexes; an index reported again is overwritten, and nothing is removed
     * before resetData.
     */
    fun onRecommendationsMapped(map: Map<Int, @JvmSuppressWildcards RecommendationUiModel>) {
        recommendationsByIndex.putAll(map)
    }

    /**
     * Builds and sends the page-view event, then the STL-loaded action and the module impressions.
     * Fragments that are neither article nor video detail send nothing.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        val fragment = joinPoint.target as? BaseDetailFragment ?: return
        var referrer: String? = null
        // The when gives the video flag and content code, or null for other fragments, which ends
        // the method through the elvis return.
        val (isVideo, contentId) = when (fragment) {
            is ArticleDetailFragment -> {
                referrer = fragment.parameter?.shareId
                false to fragment.args.code
            }
            is VideoDetailFragment -> {
                referrer = fragment.detailParameter?.shareId
                // Saved so onVideoPageExit can send the playback actions under this page view's
                // id.
                pendingViewId = trackingData.uniqueViewId
                true to fragment.navArgs.code
            }
            else -> null
        } ?: return

        val eventName = OmniTracking.EventName.GENERIC_PAGE_VISITED.value
        val view = trackingData.pageView
        view.viewSubType = if (isVideo) DetailTrackingData.VIDEO_VIEW_SUB_TYPE else DetailTrackingData.ARTICLE_VIEW_SUB_TYPE
        view.pageId = contentId
        view.referrerUnionId = referrer
        // Loaded data fills the page name, category and tags; a failure that is not an
        // HttpException marks an error; any other state leaves these fields as they are.
        when (val viewModel = fragment.viewModel) {
            is ArticleDetailViewModel -> when (val result = viewModel.articleData.value) {
                is Result.Success -> {
                    val data = result.value
                    view.pageName = data.title
                    categoryName = data.category
                    view.categoryName = categoryName
                    val articleTags = data.tags
                    view.tagList = articleTags.joinToString(",")
                    tags = articleTags
                    data.images.forEachIndexed { index, image ->
                        val brand = image.brandName
                        val link = image.deeplink
                        if (brand != null && link != null) {
                            // Keyed by image position, so brand slots line up with the page
                            // indexes in visitedPages.
                            brandInfo[index] = brand to link.toUri().sourceGroupDescription
                        }
                    }
                    val brand = data.images.brandNames()
                    if (brand.isNotBlank()) {
                        val action = PageAction(
                            OmniPageActions.ARTICLE_BRAND_LOADED.tid,
                            view.uniqueViewId,
                            brand
                        )
                        tagOmniPageAction(
                            moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>
                        )
                    }
                    // The shop-the-look items come from the article's banner state, or an empty
                    // list when there is none.
                    shopTheLookImpression.items = data.newSTLBannerUiState?.list ?: emptyList()
                }
                is Result.Failure -> if (result.exception !is HttpException) {
                    view.hasError = true
                    view.errorMessage = result.message
                }
                else -> Unit
            }
            is VideoDetailViewModel -> when (val result = viewModel.videoData.value) {
                is Result.Success -> {
                    // For videos, the recommendations and category come from the view model here
                    // rather than from the loader advice.
                    recommendations = viewModel.recommendations.value ?: emptyList()
                    categoryName = viewModel.uiState?.category ?: ""
                    val state = result.value
                    view.pageName = state.title
                    view.categoryName = state.category
                    val videoTags = state.tags
                    view.tagList = videoTags.joinToString(",")
                    tags = videoTags
                }
                is Result.Failure -> if (result.exception !is HttpException) {
                    view.hasError = true
                    view.errorMessage = result.message
                }
                else -> Unit
            }
            else -> Unit
        }
        // A click recorded by the advice above is kept; only when there is none is a default exit
        // interaction computed from the fragment.
        view.exitInteraction = view.exitInteraction ?: ExitInteraction.exitInteraction(fragment)
        AnalyticsSdk.trackEvent(
            eventName,
            moshi.adapter(DetailTrackingData.DetailPageView::class.java).toJsonValue(view) as? Map<String, Any>,
            setOf(Supplier.OMNI_TRACKING)
        )

        // The STL-loaded action is sent only when the view model has products.
        if (!fragment.viewModel.productItems.isNullOrEmpty()) {
            val action = PageAction(OmniPageActions.STL_LOADED.tid, trackingData.uniqueViewId)
            tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>)
        }
        // Impressions go out after the page view, using everything collected so far.
        trackImpressions(isVideo)
    }

    @After("execution(* com.raldeno.discoveryslice.common.BaseDetailFragment.navigateToDetail(..))")
    fun skipPageView() {
        // Sets the base class flag skipNextPageView after navigateToDetail runs.
        skipNextPageView = true
    }

    @After("execution(* com.raldeno.discoveryslice.common.BaseDetailViewModel.navigateToProductDetail(..))")
    fun onOutfitInteracted() {
        // Stays true until resetData and is sent as the outfit interaction flag.
        outfitSeen = true
    }

    // The visible area starts below the top bar
    @After(
        "execution(* com.raldeno.discoveryslice.common.BaseDetailFragment.onTopBarPositioned(..))" +
                " && args(layoutCoordinates)"
    )
    fun onTopBarPositioned(layoutCoordinates: LayoutCoordinates) {
        // maxOf keeps the largest top height measured, so a smaller later measurement never moves
        // the top up; resetData leaves visibleRect as it is.
        visibleRect.top = maxOf(visibleRect.top, layoutCoordinates.size.height)
    }

    /**
     * Clears the collected fields and impression model and starts new tracking data; pendingViewId
     * and visibleRect are kept.
     */
    override fun resetData() {
        trackingData = DetailTrackingData()
        visitedPages.clear()
        hasBrandInteraction = false
        brandSectionSeen = false
        brandInfo.clear()
        productCoordinates.clear()
        products = emptyList()
        outfitSeen = false
        tagCoordinates.clear()
        tags = emptyList()
        hashtagTapped = false
        categoryNameVisible = false
        categoryName = ""
        categoryFlag = false
        recommendationsByIndex.clear()
        recommendations = emptyList()
        recommendationTapped = false
        shopTheLookImpression.reset()
    }

    @After(
        "execution(* com.raldeno.discoveryslice.common.ui.OutfitProductNewBreakpointKt.OutfitProduct(..))" +
                " && args(index, product, ..)"
    )
    /**
     * Shares its pointcut with flagShopTheLookShown and also calls it directly, then records the
     * product as the exit interaction at the shop-the-look row and column index + 1.
     */
    fun onOutfitProductClicked(index: Int, product: ProductItemUiModel) {
        flagShopTheLookShown()
        val module = DetailModule.SHOP_THE_LOOK
        trackingData.pageView.exitInteraction = ExitInteraction.Fields(
            "[${module.row},${index + 1}]",
            module.moduleName,
            ExitInteraction.ContentType.CURATED.value,
            product.productName.orEmpty(),
            targetType = ExitInteraction.TargetType.PRODUCT.value,
            targetId = product.productId,
            interactionType = ExitInteraction.InteractionType.PRODUCT.lowerCaseName
        ).toString()
    }

    @After(
        "execution(* com.raldeno.discoveryslice.common.ui.StlSectionNewBreakpointKt.onStlItemPositioned(..))" +
                " && args(index, layoutCoordinates)"
    )
    /**
     * Each index is added once, the first time its item is more than half inside visibleRect; it
     * is never removed before resetData.
     */
    fun onShopTheLookVisible(index: Int, layoutCoordinates: LayoutCoordinates) {
        if (!shopTheLookImpression.selectedIndexes.contains(index)
            && layoutCoordinates.isMoreThanHalfVisible(visibleRect) // Checks if more than half of the component is visible on screen
        ) shopTheLookImpression.selectedIndexes.add(index)
    }

    @After("execution(* com.raldeno.discoveryslice.common.ui.OutfitProductNewBreakpointKt.OutfitProduct(..))")
    fun flagShopTheLookShown() {
        // Marks the shop-the-look impression as impressed; both the outfit product advice and
        // onOutfitProductClicked set it.
        shopTheLookImpression.isImpressed = true
    }

    // Collects the coordinates of the outfit products that are more than half visible
    @After(
        "execution(* com.raldeno.discoveryslice.common.BaseDetailFragment+.analytic_onDetailImpressed(..))" +
                " && args(rv)"
    )
    /**
     * Row "1" is used on video details and "2" on articles, with column position + 1. The product
     * list is refreshed from the adapter each time, while products that scroll away keep their
     * earlier coordinates.
     */
    fun onOutfitListScrolled(joinPoint: JoinPoint, rv: RecyclerView) {
        val isVideoDetail = joinPoint.target is VideoDetailFragment
        val adapter = rv.adapter as? OutfitAdapter
        products = adapter?.currentList?.filterIsInstance<ProductItemUiModel>() ?: emptyList()
        for (view in rv) {
            if (view.isMoreThanHalfVisible()) {
                val product = view.tag as? ProductItemUiModel
                if (product != null) {
                    val position = rv.getChildViewHolder(view).bindingAdapterPosition
                    productCoordinates[product] = GTVModel.ItemCoordinate(
                        if (isVideoDetail) "1" else "2",
                        (position + 1).toString()
                    )
                }
            }
        }
    }

    @After(
        "execution(* com.raldeno.discoveryslice.video.VideoDetailFragment.onTagsShown(..))" +
                " && args(tags)"
    )
    /**
     * Every tag is stored at row "2" with column index + 1; a repeated tag keeps its later column.
     */
    fun onVideoTagsShown(tags: List<String>) {
        tags.forEachIndexed { index, tag ->
            tagCoordinates[tag] = GTVModel.ItemCoordinate("2", (index + 1).toString())
        }
    }

    @After("execution(* com.raldeno.discoveryslice.video.VideoDetailFragment.onViewCreated(..))")
    fun onVideoFragmentBound(joinPoint: JoinPoint) = bindWithFragment(joinPoint)

    @After("execution(* com.raldeno.discoveryslice.video.VideoDetailFragment.onPause())")
    fun onVideoPageExit(joinPoint: JoinPoint) {
        // Actions are sent only when the target is a video fragment and a page view saved an id.
        val fragment = joinPoint.target as? VideoDetailFragment
        val viewId = pendingViewId
        if (fragment != null && viewId != null) {
            trackVideoActions(fragment, viewId)
        }
        // Cleared on every pause, so playback actions go out at most once per video page view.
        pendingViewId = null
    }

    companion object {
        /**
         * The single instance that AspectJ gets through aspectOf; hasAspect always answers true.
         */
        private val INSTANCE = DetailAspect()
        @JvmStatic fun aspectOf(): DetailAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
