/*
 * A load-state footer for the paged feed, rendered by LoadStateFooter inside a ComposeView and
 * wired to a retry callback. Unlike the default LoadStateAdapter, it also shows an item once
 * pagination has ended, so the end state gets a footer row. When attached in a staggered grid, the
 * footer spans every column.
 */
package com.raldeno.discoveryslice.common.adapter

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.pandakit.ui.compose.LoadStateFooter

internal class FeedsFooterAdapter(
    private val onRetry: () -> Unit,
) : LoadStateAdapter<FeedsFooterAdapter.LoadStateVH>() {
    override fun displayLoadStateAsItem(
        loadState: LoadState
    ): Boolean {
        // The default shows Loading and Error. This adds NotLoading with endOfPaginationReached
        // true, while NotLoading(false) still hides the footer.
        return super.displayLoadStateAsItem(loadState) ||
                loadState is LoadState.NotLoading && loadState.endOfPaginationReached
    }

    override fun onBindViewHolder(holder: LoadStateVH, loadState: LoadState) {
        (holder.itemView as? ComposeView)?.run {
            // Recomposes with the new load state on every bind. The cast always succeeds because
            // onCreateViewHolder only creates ComposeViews.
            setContent {
                LoadStateFooter(
                    loadState,
                    fill6,
                    onRetry
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateVH {
        return LoadStateVH(ComposeView(parent.context))
    }

    internal class LoadStateVH(view: View) : RecyclerView.ViewHolder(view)

    override fun onViewAttachedToWindow(holder: LoadStateVH) {
        super.onViewAttachedToWindow(holder)
        /**
         * Layout params are read on attach, after the layout manager has assigned them. Under
         * other layout managers the type check skips the change.
         */
        holder.itemView.layoutParams.let { layoutParams ->
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                // Without this, the footer would occupy a single column of the staggered grid.
                layoutParams.isFullSpan = true
            }
        }
    }
}
