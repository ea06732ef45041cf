/*
 * Click callbacks for the size guide's category, start and end controls.
 */
package com.raldeno.productslice

internal interface SizeGuideActions : EventActions {
    fun onCategoryClick()
    fun onStartClick()
    fun onEndClick()
}
