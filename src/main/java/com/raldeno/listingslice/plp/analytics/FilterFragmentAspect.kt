/*
 * Sends filter-page analytics through AspectJ advice woven into the filter fragment, its view
 * model and the fold-click hook in the view holders. All advice runs on the single INSTANCE
 * returned by aspectOf, so every handler reads and writes the same trackingData.
 * recordAppliedFilters stores the applied filters on its page view, and onPageView later
 * serializes that page view together with the exit interaction. Reset and fold clicks are sent
 * immediately as page actions tagged with the same unique view id, and resetData swaps in a fresh
 * FilterTrackingData.
 */
package com.raldeno.listingslice.plp.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.fragments.FilterFragment
import com.raldeno.listingslice.filter.models.FilterItemFoldToggleModel
import com.raldeno.listingslice.filter.models.FilterItemFoldableHeaderModel
import com.raldeno.listingslice.filter.models.FilterItemFoldableSubHeaderModel
import com.raldeno.listingslice.filter.models.FoldableUiModel
import com.raldeno.listingslice.filter.viewmodels.FilterViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.initializeParentId
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class FilterFragmentAspect : BaseTrackingAwareAspect<FilterTrackingData>() {
    /**
     * resetData replaces this object as a whole, so don't hold on to pageView or uniqueViewId from
     * it across a reset.
     */
    override var trackingData = FilterTrackingData()

    /**
     * Runs after the filter page's clear-all, which resets the filter to the listing's default.
     */
    @After("execution(* com.raldeno.listingslice.filter.viewmodels.FilterViewModel.applyDefaultFilter())")
    fun trackFilterReset() {
        val singlePageAction = PageAction(
            tid = OmniPageActions.FILTER_RESET.tid,
            uniqueViewId = trackingData.uniqueViewId
        )

        // Moshi turns the page action into a JSON value, and the safe cast leaves jsonMap null if
        // that value is not an object.
        val jsonMap = moshi
            .adapter(PageAction::class.java)
            .toJsonValue(singlePageAction) as? Map<String, Any>

        jsonMap.tagOmniPageAction()
    }

    @After("execution(* com.raldeno.listingslice.filter.fragments.FilterFragment.onViewCreated(..))")
    fun recordParentId(joinPoint: JoinPoint) {
        joinPoint.initializeParentId(trackingData.uniqueViewId)
    }

    @After("execution(* com.raldeno.listingslice.filter.viewholders.FilterItemViewHolderKtKt.analytic_onFoldableClicked(..)) && args(foldable)")
    fun trackFoldToggle(foldable: FoldableUiModel) {
        // Maps the clicked foldable to a filter type. Any other model, or a fold toggle for a
        // facet other than colours or sizes, gives null, and the elvis return then sends nothing.
        val filterType = when (foldable) {
            is FilterItemFoldableHeaderModel -> FilterOptions.ATTRIBUTE
            is FilterItemFoldableSubHeaderModel -> FilterOptions.CATEGORY
            is FilterItemFoldToggleModel -> when (foldable.facetType) {
                SearchResult.Facet.Type.COLORS -> FilterOptions.COLOUR
                SearchResult.Facet.Type.SIZES -> FilterOptions.SIZE
                else -> null
            }
            else -> null
        }
            ?.filterType
            ?: return

        val singlePageAction = PageAction(
            tid = OmniPageActions.FILTER_FOLD.tid,
            uniqueViewId = trackingData.uniqueViewId,
            value = if (foldable.isFoldable) "collapse" else "expand"
        )

        // Copied into a mutable map so the filter type can be added under KEY_FILTER_TYPE, for
        // example "colour" for a colours fold toggle.
        val jsonMap = (moshi
            .adapter(PageAction::class.java)
            .toJsonValue(singlePageAction) as? Map<String, Any>)
            ?.toMutableMap()
            ?.apply {
                put(FilterTrackingData.KEY_FILTER_TYPE, filterType)
            }

        jsonMap.tagOmniPageAction()
    }

    @After(
        "execution(* com.raldeno.listingslice.filter.viewmodels.FilterViewModel.onListingUpdateSearchFilter())"
    )
    /**
     * Compares the view model's current filter with its default and stores the result on the
     * shared page view. If no applied filter is found, appendFilterData leaves the earlier values
     * in place.
     */
    fun recordAppliedFilters(joinPoint: JoinPoint) {
        (joinPoint.`this` as? FilterViewModel)?.let { viewModel ->
            val defaultFilter = viewModel.defaultFilter.toBuilder()
            val currentFilter = viewModel.currentFilter.toBuilder()
            trackingData.pageView.appendFilterData(currentFilter.findAppliedFilters(defaultFilter))
        }
    }

    override fun onPageView(joinPoint: JoinPoint) {
        val fragment = joinPoint.`this` as? FilterFragment ?: return
        // A "back" exit is reported as "cancel", and every other value passes through unchanged.
        val exitInteraction = ExitInteraction.exitInteraction(fragment)
            .let { field -> if (field == "back") "cancel" else field }

        trackingData.pageView.exitInteraction = exitInteraction

        val jsonObject = moshi
            .adapter(FilterTrackingData.FilterPageView::class.java)
            .toJsonValue(trackingData.pageView) as? Map<String, Any>

        // Sent only to the omni tracking supplier, with the fragment's parent ids merged into the
        // serialized page view.
        AnalyticsSdk.trackEvent(
            event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
            data = jsonObject?.let { fragment.appendParentIds(it) },
            filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
        )
    }

    @After("initialization(com.raldeno.listingslice.filter.fragments.FilterFragment.new(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun resetData() {
        trackingData = FilterTrackingData()
    }

    companion object {
        private val INSTANCE = FilterFragmentAspect()
        /**
         * AspectJ obtains the aspect through these static methods, so all advice shares this one
         * instance and its tracking data.
         */
        @JvmStatic fun aspectOf(): FilterFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
