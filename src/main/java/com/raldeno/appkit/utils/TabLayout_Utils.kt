package com.raldeno.appkit.utils

import android.view.Gravity
import android.view.ViewGroup
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dimenSp
import com.raldeno.appkit.ui.views.SmoothSizeScaleTextView
import com.google.android.material.tabs.TabLayout

/**
 * Set the text, size and style of [Tab]'s [SmoothSizeScaleTextView]
 *
 * @param padding tab padding, default is [R.dimen.spacing_M]
 * @param index tab position, index 0 of the tabs will use the default style which is not emphasizing
 * @param content the text content
 * @param startTextSize start text size, default is [R.dimen.font_medium]
 * @param endTextSize end text size, default is [R.dimen.font_large]
 */
fun TabLayout.Tab.addSmoothTextView(
    padding: Int = dimen(R.dimen.spacing_M),
    index: Int,
    content: String,
    startTextSize: Float = dimenSp(R.dimen.font_medium),
    endTextSize: Float = dimenSp(R.dimen.font_large)
) {
    // The context is the tab's own view's, so a new tab (which has no custom view yet) gets one too.
    view.context.let {
        customView = SmoothSizeScaleTextView(it, startTextSize = startTextSize, endTextSize = endTextSize)
            .apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                text = content
                gravity = Gravity.CENTER
                // Padding is split evenly between start and end with integer division, e.g. 16
                // gives 8 on each side and 15 gives 7.
                setPaddingRelative(
                    padding / 2,
                    0,
                    padding / 2,
                    0
                )
                // Only the first tab is explicitly de-emphasized. The other tabs keep the state
                // the view starts with.
                if (index == 0) {
                    setEmphasized(false)
                }
            }
    }
}

/**
 * Add tab items and set listener
 *
 * @param tabs label list
 * @param padding tab padding, default is [R.dimen.spacing_M]
 * @param startTextSize start text size, default is [R.dimen.font_medium]
 * @param endTextSize end text size, default is [R.dimen.font_large]
 */
fun TabLayout.addTabControl(
    tabs: List<String>,
    padding: Int = dimen(R.dimen.spacing_M),
    startTextSize: Float = dimenSp(R.dimen.font_medium),
    endTextSize: Float = dimenSp(R.dimen.font_large)
) {
    // Tabs are appended after any existing ones, and the tab index passed down is the position in
    // this list.
    tabs.forEachIndexed { index, content ->
        val tab = newTab().apply {
            addSmoothTextView(padding, index, content, startTextSize, endTextSize)
        }
        addTab(tab)
    }
    // The listener is added after the tabs, so the automatic selection of the first added tab does
    // not reach it. Each call also adds another listener.
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        // The safe cast skips tabs whose custom view is not a SmoothSizeScaleTextView.
        override fun onTabSelected(tab: TabLayout.Tab) {
            (tab.customView as? SmoothSizeScaleTextView)?.setEmphasized(true)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            (tab.customView as? SmoothSizeScaleTextView)?.setEmphasized(false)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {}
    })
}
