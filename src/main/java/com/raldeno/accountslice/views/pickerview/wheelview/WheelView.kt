package com.raldeno.accountslice.views.pickerview.wheelview

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * A scrolling wheel of texts, one of which is selected.
 */
class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NumberPicker(context, attrs) {

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
    }

    /**
     * Shows [items] and selects the first; an empty list shows one empty row.
     */
    fun setItems(items: List<String>) {
        val values = items.ifEmpty { listOf("") }.toTypedArray()
        // The displayed values must never be shorter than the range, so the range shrinks first.
        displayedValues = null
        minValue = 0
        maxValue = values.size - 1
        displayedValues = values
        value = 0
    }

    var currentItem: Int
        get() = value
        set(index) {
            value = index
        }
}
