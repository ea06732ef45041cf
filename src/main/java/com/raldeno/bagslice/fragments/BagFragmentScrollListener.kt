/*
 * Ties bag list scrolling to feedback tooltips, paging and tracking. While the list scrolls, the
 * tooltip is cleared, more recommendations load once the last visible item is the view model's
 * last position, and the list is passed to tracking. When scrolling settles to idle, the tooltip
 * is offered again with a new VisibleRecommendationLookup.
 */
package com.raldeno.bagslice.fragments

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class BagFragmentScrollListener(
    private val recyclerView: RecyclerView,
    private val bagFragment: BagFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(list: RecyclerView, newState: Int) {
        super.onScrollStateChanged(list, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                bagFragment.feedbackCollectionVm.showFeedbackTooltip(VisibleRecommendationLookup(recyclerView, bagFragment))
            }
        }
    }

    override fun onScrolled(list: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(list, dx, dy)
        (recyclerView.layoutManager as? GridLayoutManager)?.run {
            bagFragment.feedbackCollectionVm.clearTooltip()

            // Recommendations
            if (bagFragment.vm.isLastPosition(findLastVisibleItemPosition())) {
                bagFragment.vm.loadMoreRecommendation()
            }

            bagFragment.trackListView(list)
        }
    }
}
