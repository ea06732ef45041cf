/*
 * Sets a foldable row's click listener, replacing any earlier one; each click runs the model's
 * clickListener with the clicked view, then the analytic hook.
 */
package com.raldeno.listingslice.filter.viewholders

import android.view.View
import com.raldeno.listingslice.filter.models.FoldableUiModel

/**
 * FilterFragmentAspect tracks the fold toggle after this runs.
 */
private fun analytic_onFoldableClicked(foldable: FoldableUiModel) {
}

internal fun View.setOnClickListenerForFoldable(foldable: FoldableUiModel) = setOnClickListener {
    foldable.clickListener.onClick(it)
    analytic_onFoldableClicked(foldable)
}
