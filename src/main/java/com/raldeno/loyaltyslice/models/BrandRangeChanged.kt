/*
 * Describes a brand list range to expand or collapse by start index and item count.
 */
package com.raldeno.loyaltyslice.models

data class BrandRangeChanged(val expand: Boolean, val startIndex: Int, val itemCount: Int)
