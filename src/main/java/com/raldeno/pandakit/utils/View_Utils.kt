package com.raldeno.pandakit.utils

import android.view.View
import com.raldeno.pandakit.ui.DebounceClickListener

/**
 * Sets a click listener that ignores taps coming in quick succession.
 */
fun View.setDebounceClickListener(onClick: (View) -> Unit) {
    setOnClickListener(object : DebounceClickListener() {
        override fun onDebounceClick(v: View) {
            onClick(v)
        }
    })
}
