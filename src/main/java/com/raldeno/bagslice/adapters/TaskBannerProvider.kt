/*
 * Creates holders for Banner rows. Each holder gets the banner action handler and a Compose State
 * holding a nullable root Rect.
 */
package com.raldeno.bagslice.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.bagslice.databinding.ListItemBagComposeBinding
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.Banner
import com.raldeno.pandakit.taskbanner.TaskBannerActions

internal class TaskBannerProvider(
    private val bannerActions: TaskBannerActions,
    private val rootRect: State<Rect?>
) : ViewHolderProvider<BagItemUIModel> {
    /**
     * Only Banner instances match; a null item returns false.
     */
    override fun isItemBoundToView(item: Any?): Boolean = item is Banner

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<BagItemUIModel> {
        val binding =
            ListItemBagComposeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Every holder receives the same State object rather than its current value, so later
        // changes to the rect can be read through it.
        return TaskBannerViewHolder(binding, bannerActions, rootRect)
    }
}
