/*
 * Hosts a banner row of the bag list inside a Compose view. After the base bind, a Banner item
 * sets the row's Compose content to a BannerView wrapped in ImpressionRootNode. Banner clicks go
 * to bannerActions, and CTA clicks go to onTaskClick tagged with the shopping bag channel. Any
 * other item type leaves the Compose content as it was.
 */
package com.raldeno.bagslice.adapters

import android.view.View
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import com.raldeno.appkit.ui.compose.ImpressionRootNode
import com.raldeno.bagslice.databinding.ListItemBagComposeBinding
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.Banner
import com.raldeno.bagslice.views.BannerView
import com.raldeno.pandakit.repos.GamificationChannel
import com.raldeno.pandakit.taskbanner.TaskBannerActions

internal class TaskBannerViewHolder(
    private val binding: ListItemBagComposeBinding,
    private val bannerActions: TaskBannerActions,
    private val rootRect: State<Rect?>
) : BaseBagViewHolder(binding.root) {
    override fun bindItem(view: View, item: BagItemUIModel?, position: Int) {
        super.bindItem(view, item, position)
        (item as? Banner)?.let {
            binding.root.setContent {
                // The rect lambda reads rootRect.value each time it runs, so it always sees the
                // latest root bounds rather than the value captured at bind time.
                ImpressionRootNode(rectTransform = { rootRect.value }) {
                    BannerView(
                        bannerUiState = it.bannerUiState,
                        onClickBanner = bannerActions::onBannerAction,
                        onClickCta = { trigger -> bannerActions.onTaskClick(trigger, GamificationChannel.SHOPPING_BAG) },
                    )
                }
            }
        }
    }
}
