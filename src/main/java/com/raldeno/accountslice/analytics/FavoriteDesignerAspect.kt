/*
 * Adds Omni analytics tracking to the favorite designer screen with AspectJ advice. Pointcuts
 * match the fragment's onCreate and page-change hook and the view model's unfavorite, tap and
 * navigate methods. The advice after onCreate binds the aspect to the fragment, and page views are
 * sent through onPageView. Tap advice only writes an exit interaction string into the shared
 * trackingData, and the next page view sends it because trackPageView fills that field only when
 * it is null. Gender selection stores one and sends a page view at once, and removing a favorite
 * sends a separate page action carrying the same uniqueViewId.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.fragments.favoritedesigner.FavoriteDesignerFragment
import com.raldeno.accountslice.models.BrandItemUIModel
import com.raldeno.accountslice.models.PreferenceBrandUIModel
import com.raldeno.accountslice.models.RecommendationBrandUIModel
import com.raldeno.accountslice.viewmodels.FavoriteDesignerPageViewModel
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.models.GenderType
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction

import java.util.Locale

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before
import org.aspectj.lang.annotation.Pointcut

@Aspect
class FavoriteDesignerAspect : BaseTrackingAwareAspect<FavoriteDesignerTrackingData>() {

    /**
     * Holds state across advice calls on this aspect. resetData swaps in a fresh object, which
     * also drops the lazily built page record.
     */
    override var trackingData = FavoriteDesignerTrackingData()

    override fun resetData() {
        trackingData = FavoriteDesignerTrackingData()
    }

    /**
     * The fragment's onCreate is called by the framework, outside the woven code, so its
     * execution is matched.
     */
    @Pointcut("execution(* com.raldeno.accountslice.fragments.favoritedesigner.FavoriteDesignerFragment.onCreate(..)) && !within(@androidx.compose.runtime.Composable *)")
    fun favorite_designer_page_create() {
        //no body
    }

    /**
     * Binds removeFavoriteDesigner's String argument to brandId for trackFavoriteBrand.
     */
    @Pointcut("execution(* com.raldeno.accountslice.viewmodels.FavoriteDesignerPageViewModel.removeFavoriteDesigner(String)) && args(brandId) && !within(@androidx.compose.runtime.Composable *)")
    fun favorite_designer_user_favorited(brandId: String) {
        //no body
    }

    /**
     * Binds the GenderType passed to the fragment's analytic_onPageChange for
     * trackGenderSelection.
     */
    @Pointcut("execution(* com.raldeno.accountslice.fragments.favoritedesigner.FavoriteDesignerFragment.analytic_onPageChange(com.raldeno.appservice.models.GenderType))  && !within(@androidx.compose.runtime.Composable *) && args(gender)")
    fun favorite_designer_user_selects_gender(gender: GenderType) {
        //no body
    }

    @Pointcut("execution(* com.raldeno.accountslice.viewmodels.FavoriteDesignerPageViewModel.updateFavoriteItem(com.raldeno.accountslice.models.BrandItemUIModel)) && args(item) && within(com.raldeno.accountslice.viewmodels.FavoriteDesignerPageViewModel) && !within(@androidx.compose.runtime.Composable *)")
    fun favorite_designer_user_tap_designer(item: BrandItemUIModel) {
        //no body
    }

    @Pointcut("execution(* com.raldeno.accountslice.viewmodels.FavoriteDesignerPageViewModel.analytic_onNavigatePLP(int)) && args(position) && within(com.raldeno.accountslice.viewmodels.FavoriteDesignerPageViewModel) && !within(@androidx.compose.runtime.Composable *)")
    fun favorite_designer_user_tap_list_item(position: Int) {
        //no body
    }

    @After("favorite_designer_page_create()")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * joinPoint.this is the executing object; when it is not a FavoriteDesignerFragment, nothing
     * is tracked.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.`this` as? FavoriteDesignerFragment)?.let(::trackPageView)
    }

    private fun trackPageView(fragment: FavoriteDesignerFragment) {
        fragment.apply {
            // Inside apply, gender and this refer to the fragment.
            trackingData.favoriteDesignerPage.viewGender = gender.displayName
            // Keeps an exit interaction already stored by tap or gender advice, and fills the
            // field from the fragment only when it is null.
            trackingData.favoriteDesignerPage.exitInteraction =
                trackingData.favoriteDesignerPage.exitInteraction
                    ?: ExitInteraction.exitInteraction(this)
            // Moshi turns the page into a JSON-shaped value, and the safe cast yields null if that
            // value is not a map. The event goes only to the Omni tracking supplier.
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                moshi.adapter(FavoriteDesignerTrackingData.FavoriteDesignerPage::class.java)
                    .toJsonValue(trackingData.favoriteDesignerPage) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    @After("favorite_designer_user_selects_gender(gender) && this(fragment)")
    fun trackGenderSelection(gender: GenderType, fragment: FavoriteDesignerFragment) {
        // Locale.ROOT keeps lowercasing independent of the device locale, for example avoiding the
        // Turkish dotless i. Because the field is now non-null, trackPageView sends this value
        // instead of computing one.
        trackingData.favoriteDesignerPage.exitInteraction =
            gender.displayName.lowercase(Locale.ROOT)
        trackPageView(fragment)
    }

    @Before("favorite_designer_user_tap_designer(item) && this(viewModel)")
    fun trackBrandItemClick(item: BrandItemUIModel, viewModel: FavoriteDesignerPageViewModel) {
        val fragmentViewModel: FavoriteDesignerPageViewModel? = viewModel
        // This is the full-list index of the first PreferenceBrandUIModel with the same brandId,
        // or -1 when there is none.
        val position = fragmentViewModel
            ?.getPageData()
            ?.value
            ?.indexOfFirst { it is PreferenceBrandUIModel && it.brandId == item.brandId }
        // No event is sent here; the next trackPageView picks up the stored string. Example: a
        // match at index 2 gives itemIndex "[1,3]", because the index is 0-based and the string is
        // 1-based.
        if (fragmentViewModel != null && position != null && position >= 0) {
            val page = trackingData.favoriteDesignerPage
            page.viewGender = fragmentViewModel.getGender().displayName
            page.exitInteraction = ExitInteraction.Fields(
                itemIndex = "[1,${position + 1}]",
                moduleType = MODULE_TYPE_PREFERENCE_LIST,
                contentType = ExitInteraction.ContentType.DYNAMIC.value,
                sourceType = item.name.orEmpty(),
                targetType = TARGET_TYPE_LISTING,
                targetId = item.brandId.orEmpty(),
                interactionType = INTERACTION_TYPE_CELL
            ).toString()
        }
    }

    @After("favorite_designer_user_tap_list_item(position) && this(viewModel)")
    fun trackListItemClick(position: Int, viewModel: FavoriteDesignerPageViewModel) {
        val fragmentViewModel: FavoriteDesignerPageViewModel? = viewModel
        // getOrNull returns null for a negative or too-large position, so nothing is recorded
        // then. Items of any other type fall through the when unrecorded.
        fragmentViewModel
            ?.getPageData()
            ?.value
            ?.getOrNull(position)
            ?.let { item ->
                val page = trackingData.favoriteDesignerPage
                when (item) {
                    is PreferenceBrandUIModel -> {
                        page.viewGender = item.genderType.displayName
                        page.exitInteraction = ExitInteraction.Fields(
                            itemIndex = "[1,${position + 1}]",
                            moduleType = MODULE_TYPE_PREFERENCE_LIST,
                            contentType = ExitInteraction.ContentType.DYNAMIC.value,
                            sourceType = item.brandName.orEmpty(),
                            targetType = TARGET_TYPE_LISTING,
                            targetId = item.brandId.orEmpty(),
                            interactionType = INTERACTION_TYPE_TITLE
                        ).toString()
                    }
                    is RecommendationBrandUIModel -> {
                        page.viewGender = item.genderType.displayName
                        page.exitInteraction = ExitInteraction.Fields(
                            itemIndex = "[2,1]",
                            moduleType = MODULE_TYPE_SIMILAR_BRAND,
                            contentType = ExitInteraction.ContentType.DYNAMIC.value,
                            sourceType = item.brandName.orEmpty(),
                            targetType = TARGET_TYPE_BRAND,
                            targetId = item.brandId.orEmpty(),
                            interactionType = INTERACTION_TYPE_CELL
                        ).toString()
                    }
                }
            }
    }

    @After("favorite_designer_user_favorited(brandId)")
    fun trackFavoriteBrand(brandId: String) {
        // Example: brandId "b42" gives the value "b42, false".
        val action = PageAction(
            tid = OmniPageActions.FAVORITE.tid,
            uniqueViewId = trackingData.uniqueViewId,
            value = "$brandId, false"
        )
        (moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>).tagOmniPageAction()
    }

    /**
     * Strings that the tap advice writes into ExitInteraction.Fields.
     */
    companion object {
        const val INTERACTION_TYPE_TITLE = "title"
        const val INTERACTION_TYPE_CELL = "cell"
        const val MODULE_TYPE_PREFERENCE_LIST = "favorite designer list"
        const val MODULE_TYPE_SIMILAR_BRAND = "similar brand"
        const val TARGET_TYPE_LISTING = "listing"
        const val TARGET_TYPE_BRAND = "brands"
    }

}
