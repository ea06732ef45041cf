/*
 * Binds a fitting and measurement model to its list item: fitting text, a nested measurements list
 * and a notice. The nested list keeps its MeasurementAdapter, rebuilds its spacing decoration and
 * receives the measurements through submitList. With a scrollPositions map, binding scrolls to the
 * position stored under KEY_MEASUREMENTS. A scroll listener writes the first visible item and its
 * offset back to the map each time scrolling stops.
 */
@file:JvmName("FittingAndMeasurementAdapterKt")

package com.raldeno.productslice.adapter.size

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.ui.recycleview.itemdecoration.LinearPaddingItemDecoration
import com.raldeno.appkit.ui.utils.clearDecorations
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.productslice.R
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.databinding.ListItemFittingNMeasurementBinding
import com.raldeno.productslice.model.FittingAndMeasurementUIModel

/**
 * The map key for the measurements list's stored position and offset.
 */
private const val KEY_MEASUREMENTS = "measurement"

fun ListItemFittingNMeasurementBinding.bindUIModel(
    model: FittingAndMeasurementUIModel,
    scrollPositions: MutableMap<String, Pair<Int, Int>>? = null
) {
    tvFittingInfo.setTextOrGone(model.fittings)

    rvMeasurements.apply {
        // An empty measurement list hides the nested list, and the notice below is hidden too.
        isGone = model.measurements.isEmpty()
        // When the map has no entry yet, the default 0 to 0 scrolls to the first item with no
        // offset; without a map, no scrolling happens.
        scrollPositions
            ?.getOrDefault(KEY_MEASUREMENTS, 0 to 0)
            ?.apply {
                val layoutManager = layoutManager as? LinearLayoutManager
                layoutManager?.scrollToPositionWithOffset(
                    this.first,
                    this.second
                )
            }
        // An existing MeasurementAdapter is kept across binds; a missing adapter or one of another
        // type is replaced by a new one.
        adapter = adapter.let { it as? MeasurementAdapter } ?: MeasurementAdapter()
        // Clearing first keeps repeated binds from stacking padding decorations.
        clearDecorations()
        addItemDecoration(LinearPaddingItemDecoration(dimen(R.dimen.spacing_S)))
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Remember the first visible item and its offset for later restoring
                    (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                        scrollPositions?.put(
                            KEY_MEASUREMENTS,
                            layoutManager.findFirstVisibleItemPosition().let {
                                // For example, first visible item 3 with a decorated top of 40 px
                                // and a spacing_M of 16 px stores 3 to 24; if no view is found,
                                // the offset is 0.
                                val view = layoutManager.findViewByPosition(it)
                                val margin = dimen(R.dimen.spacing_M)
                                it to (
                                    view?.let { v ->
                                        layoutManager.getDecoratedTop(v) - margin
                                    } ?: 0
                                    )
                            }
                        )
                    }
                }
            }
        })
        (adapter as MeasurementAdapter).submitList(model.measurements)
    }
    tvMeasurementNotice.isVisible = model.measurements.isNotEmpty()
    setupContentDescription(
        tvFittingInfo to ProductDetailContentDescription.TV_FITTING,
        rvMeasurements to ProductDetailContentDescription.SV_MEASUREMENT,
        tvMeasurementTitle to ProductDetailContentDescription.TV_MEASUREMENT_TITLE,
        tvMeasurementNotice to ProductDetailContentDescription.TV_MEASUREMENT_NOTICE
    )
}
