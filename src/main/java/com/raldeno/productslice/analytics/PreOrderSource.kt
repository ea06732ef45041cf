/*
 * Maps the point where a pre-order starts to its tracking string.
 */
package com.raldeno.productslice.analytics

enum class PreOrderSource(val trackingString: String) {
    PDP("preorder_1"),

    SIZE_SELECT("preorder_atb")
}
