/*
 * Records which size scale was picked in a size guide and from which source, as a Parcelable value
 * that can travel in a Bundle.
 */
package com.raldeno.productslice.model

import android.os.Parcelable
import com.raldeno.appservice.product.SizeGuide
import kotlinx.parcelize.Parcelize

@Parcelize
data class SizeGuideSelection(
    val mappingName: String,
    val selectedId: String,
    val source: SelectionSource
) : Parcelable {
    companion object {
        /**
         * Copies the scale's description into mappingName and its sizeScaleId into selectedId,
         * keeping the given source as is.
         */
        fun fromSizeScale(sizeScale: SizeGuide.SizeScale, source: SelectionSource): SizeGuideSelection {
            return SizeGuideSelection(
                mappingName = sizeScale.description,
                source = source,
                selectedId = sizeScale.sizeScaleId
            )
        }
    }
}
