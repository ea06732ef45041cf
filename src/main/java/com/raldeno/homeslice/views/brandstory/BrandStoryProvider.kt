/*
 * Supplies the recycler row for a BrandStoryWidget, built on a BrandStoryViewPager whose
 * ImgCardViewAdapter is created with cycling and elevation off. On bind, the holder pushes the
 * widget's items into that adapter and asks the pager to refresh its data state and page
 * transforms. It also sends card clicks to the home click action, and records every selected page
 * in the view model's position map under the widget title.
 */
package com.raldeno.homeslice.views.brandstory

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.homeslice.adapters.ImgCardViewAdapter
import com.raldeno.homeslice.analytics.ModuleType
import com.raldeno.homeslice.fragments.OnHomeClickAction
import com.raldeno.homeslice.models.BrandStoryWidget
import com.raldeno.homeslice.viewmodels.HomeViewModel

class BrandStoryProvider(
    private val viewModel: HomeViewModel,
    private val homeClickAction: OnHomeClickAction
) : ViewHolderProvider<BrandStoryWidget> {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<BrandStoryWidget> {
        val context = parent.context
        val cv = BrandStoryViewPager(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            adapter =
                ImgCardViewAdapter(cycleAble = false, elevationAble = false, ModuleType.BRAND_STORY)
        }
        return BrandStoryViewHolder(cv, viewModel, homeClickAction)
    }

    override fun isItemBoundToView(item: Any?): Boolean {
        // Null and any other item type are left to other providers.
        return item is BrandStoryWidget
    }

    class BrandStoryViewHolder(
        itemView: View,
        private val viewModel: HomeViewModel,
        private val homeClickAction: OnHomeClickAction
    ) : BaseViewHolder<BrandStoryWidget>(itemView) {
        override fun bindItem(view: View, item: BrandStoryWidget?, position: Int) {
            // A null item or a view of another type binds nothing, so the adapter keeps its
            // earlier items and listeners.
            if (view is BrandStoryViewPager && item != null) {
                val adapter = view.imgCardViewAdapter
                // onDataChange and requestTransform go to addItems as its trailing block rather
                // than being called here directly.
                adapter.addItems(item.items) {
                    view.onDataChange()
                    view.binding.viewPager.requestTransform()
                }
                adapter.onItemClickListener = {
                    homeClickAction.onHomeModuleClicked(
                        homeWidget = item,
                        index = item.items.indexOf(it)
                    )
                }
                view.binding.titleText.setTextOrGone(item.title)
                // The title is the map key, so a widget with a null title records nothing, and
                // widgets sharing a title overwrite one entry. For example, page 2 is stored as 2
                // + 1073741823 = 1073741825.
                view.onPageSelected = { page ->
                    item.title?.let {
                        // Offset into the middle of the cyclic page range
                        val position = page + Int.MAX_VALUE / 2
                        viewModel.getPositionMap()[it] = position
                        // AOP intercepts the following method to generate an analytic event
                        analytic_onBrandStoryPageImpressed(it, position)
                    }
                }
            }
        }
    }
}
