/*
 * Adds three reserved footer view types to a paged list adapter and switches autoplay on and off
 * as holders enter and leave the window. getItemViewType maps each footer widget to a reserved
 * code, and onCreateViewHolder turns those codes into footer holders. Every other code goes to the
 * base adapter.
 */
package com.raldeno.homeslice.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.homeslice.models.HomeFooterWidget
import com.raldeno.homeslice.models.HomeLoadingFooterWidget
import com.raldeno.homeslice.views.footer.HomeNullFooterProvider
import com.raldeno.pandakit.adapters.BasePagedListAdapter
import com.raldeno.pandakit.adapters.provider.FooterProvider
import com.raldeno.pandakit.ui.compose.AutoPlayVH

class HomePagedListAdapter<T : Any>(
    diffConfig: DiffUtil.ItemCallback<T>,
) : BasePagedListAdapter<T>(diffConfig) {

    companion object {
        /**
         * The three codes are distinct values at the bottom of the Int range. A base view type
         * equal to one of them would be sent to a footer provider instead.
         */
        private const val FOOTER_LOADING = Integer.MIN_VALUE + 1
        private const val NULL_TYPE = Integer.MIN_VALUE + 2
        private const val FOOTER_LAST_LINE = Integer.MIN_VALUE
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        // The cast to BaseViewHolder<T> is unchecked, so the element type of the footer holders is
        // not verified at runtime.
        return with(viewType) {
            when (this) {
                FOOTER_LOADING -> {
                    FooterProvider().createViewHolder(parent)
                }
                NULL_TYPE -> {
                    HomeNullFooterProvider().createViewHolder(parent)
                }
                // This uses the same FooterProvider as FOOTER_LOADING; only the view type code
                // differs.
                FOOTER_LAST_LINE -> {
                    FooterProvider().createViewHolder(parent)
                }
                else -> {
                    super.onCreateViewHolder(parent, this)
                }
            }
        } as BaseViewHolder<T>
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<T>) {
        super.onViewAttachedToWindow(holder)
        // AutoPlayVH holders play only while attached; the matching detach override below sets the
        // state back to false.
        if (holder is AutoPlayVH) holder.playingState.value = true
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<T>) {
        super.onViewDetachedFromWindow(holder)
        if (holder is AutoPlayVH) holder.playingState.value = false
    }

    /**
     * With itemCount 10, a HomeLoadingFooterWidget at position 9 gives FOOTER_LOADING, and one at
     * position 4 gives NULL_TYPE.
     */
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is HomeLoadingFooterWidget -> if (position == itemCount - 1) FOOTER_LOADING else NULL_TYPE
        is HomeFooterWidget -> FOOTER_LAST_LINE
        else -> super.getItemViewType(position)
    }
}
