/*
 * Sealed base for size guide rows, where each subtype passes the layout resource that renders it.
 */
package com.raldeno.productslice.model

sealed class SizeGuideUIModel(
    val layoutResId: Int
) {
}
