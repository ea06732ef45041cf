/*
 * Holds a tooltip's horizontal offset and its content resource id.
 */
package com.raldeno.listingslice.plp.viewmodels

class Tooltip(
    val offsetX: Float,
    val contentResId: Int
)
