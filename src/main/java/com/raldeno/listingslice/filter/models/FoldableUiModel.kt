/*
 * Contract for UI models that can fold and provide a click listener.
 */
package com.raldeno.listingslice.filter.models

import android.view.View

interface FoldableUiModel {
    val isFoldable: Boolean

    val clickListener: View.OnClickListener
}
