/*
 * Adds a tab listener from a lambda that runs on selection only; unselection and reselection stay
 * empty.
 */
package com.raldeno.pandakit.ui.listener

import com.google.android.material.tabs.TabLayout

inline fun TabLayout.addOnTabSelectedListener(
    crossinline onTabSelectedListener: (TabLayout.Tab?) -> Unit,
) {
    addOnTabSelectedListener(object : SimpleOnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            onTabSelectedListener(tab)
        }
    })
}
