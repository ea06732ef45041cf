/*
 * TabLayout helpers. One sets horizontal margins on every tab view. The other sets the typeface of
 * a tab's label.
 */
package com.raldeno.pandakit.utils

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.tabs.TabLayout

fun TabLayout.addTabMargin(marginLeft: Int = 0, marginRight: Int = 0) {
    for (i in 0..<tabCount) {
        // Tab views are read from the layout's first child. Missing views or views without margin
        // params are skipped, and top and bottom margins become 0.
        val tab = (getChildAt(0) as? ViewGroup)?.getChildAt(i)
        (tab?.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(marginLeft, 0, marginRight, 0)
    }
    requestLayout()
}


fun TabLayout.Tab?.setTypeface(styleIndex: Int) {
    // A null tab or a tab without a direct TextView child changes nothing.
    val instance = this@setTypeface?.view?.children?.filterIsInstance<TextView>()?.firstOrNull()
    instance?.typeface= Typeface.defaultFromStyle(styleIndex)
}
