/*
 * Matches HomeLoadingFooterWidget items to a holder whose view is an empty LinearLayout. The
 * footer takes a slot in the list but shows nothing.
 */
package com.raldeno.homeslice.views.footer

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.homeslice.models.HomeLoadingFooterWidget

class HomeNullFooterProvider : ViewHolderProvider<HomeLoadingFooterWidget> {
    override fun isItemBoundToView(item: Any?): Boolean {
        return item is HomeLoadingFooterWidget
    }

    override fun createViewHolder(parent: ViewGroup): RecommendationLoadingViewHolder {
        return RecommendationLoadingViewHolder(
            LinearLayout(parent.context).apply {
                // A width and height of zero keep the row invisible, and the holder declares no
                // bindItem override, so nothing is drawn for it.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    0
                )
            })
    }

    inner class RecommendationLoadingViewHolder(view: View) :
        BaseViewHolder<HomeLoadingFooterWidget>(view) {
        val rootView = view
    }
}
