/*
 * Supplies, on demand, the result of the view model's findFirstVisibleRecommendationId for the
 * first and last completely visible list positions. It returns null when the layout manager is not
 * a GridLayoutManager.
 */
package com.raldeno.bagslice.fragments

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class VisibleRecommendationLookup(
    private val recyclerView: RecyclerView,
    private val bagFragment: BagFragment
) : () -> String? {
    override fun invoke(): String? {
        return (recyclerView.layoutManager as? GridLayoutManager)?.run {
            bagFragment.vm.findFirstVisibleRecommendationId(
                findFirstCompletelyVisibleItemPosition(),
                findLastCompletelyVisibleItemPosition()
            )
        }
    }
}
