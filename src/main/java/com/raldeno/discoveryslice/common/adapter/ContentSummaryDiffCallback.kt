package com.raldeno.discoveryslice.common.adapter

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.pandakit.uimodel.ContentFeedsUiState

/**
 * Feeds are the same item when their content codes match; their contents are the same when the
 * whole data class is equal, so a changed like count or cover rebinds the holder.
 */
internal object ContentSummaryDiffCallback : DiffUtil.ItemCallback<ContentFeedsUiState>() {
    override fun areItemsTheSame(oldItem: ContentFeedsUiState, newItem: ContentFeedsUiState): Boolean =
        oldItem.code == newItem.code

    override fun areContentsTheSame(oldItem: ContentFeedsUiState, newItem: ContentFeedsUiState): Boolean =
        oldItem == newItem
}
