/*
 * Binds a section whose products are split into category pages, shown behind a tab row and an
 * expandable grid of the same categories. bindView builds a product adapter, rebuilds the tabs and
 * their selection listener, restores the category stored in actions, and posts the first page
 * submission and tab selection. initExpandablePanel wires the grid and the expand button: choosing
 * a grid item selects the tab at the same index, so the tab listener loads that page. The expanded
 * flag lives in actions, so expandPanel and collapsePanel only animate views to match it.
 */
package com.raldeno.campaign.billboard.common.adapters

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.recycleview.itemdecoration.GridPaddingItemDecoration
import com.raldeno.appkit.ui.recycleview.itemdecoration.LinearPaddingItemDecoration
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.clearDecorations
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.increaseTouchArea
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.appkit.utils.addTabControl
import com.raldeno.campaign.R
import com.raldeno.campaign.automation.BillboardContentDescription
import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.uimodel.CategoryItem
import com.raldeno.campaign.billboard.common.uimodel.TitlePagersItem
import com.raldeno.campaign.databinding.ListItemTitleCategoryBinding
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.roundToInt

internal class TitleCategoryViewHolder(
    sectionIndex: Int?,
    private val binding: ListItemTitleCategoryBinding,
    actions: ItemListingActions,
    private val wishlistVm: WishlistSharedViewModel,
    private val promoStyleFlow: StateFlow<GradientSpanStyle>,
) : ItemListingViewHolder<TitlePagersItem>(sectionIndex, binding.root, actions) {

    /**
     * Each animation is loaded on first use, then reused by every later expand or collapse of this
     * holder.
     */
    private val panelShowAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(itemView.context, R.anim.panel_show)
    }

    private val panelHideAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(itemView.context, R.anim.panel_hide)
    }

    private val panelTitleShowAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(itemView.context, R.anim.panel_titlel_show)
    }

    private val panelTitleHideAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(itemView.context, R.anim.panel_title_hide)
    }

    override fun bindView(uiModel: TitlePagersItem) {
        itemView.tag = uiModel.title

        // Tab position, grid position and key position all follow this list, so the map's
        // iteration order decides which page an index opens; the second components are what
        // addTabControl receives.
        val categoryKeys = uiModel.pages.keys.toList()
        val selectedCategoryIds = categoryKeys.map { it.second }
        // When sectionIndex is absent, the holder's adapter position is used as the section index.
        val adapter = ItemListingAdapter(sectionIndex ?: bindingAdapterPosition, actions, wishlistVm, promoStyleFlow)

        binding.products.apply {
            this.adapter = adapter
            // Decorations are cleared before adding so a recycled holder does not stack dividers;
            // the divider applies only to ProductItemViewHolder rows.
            clearDecorations()
            addItemDecoration(
                LinearPaddingItemDecoration(
                    (1 as Number).dp2px.roundToInt(),
                    colorInt(R.color.fill6),
                    { it is ProductItemViewHolder }
                )
            )
        }
        binding.tabControl.run {
            // Old tabs and listeners go first; otherwise a recycled holder would keep tabs and
            // callbacks tied to the previous uiModel.
            removeAllTabs()
            clearOnTabSelectedListeners()
            addTabControl(selectedCategoryIds)
            for (index in 0..tabCount) {
                getTabAt(index)?.customView?.run {
                    setContentDesc(BillboardContentDescription.TV_BILLBOARD_TAB.description)
                }
            }
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Each selection stores the category in actions, swaps in that page, and
                    // records the position and category id in the products list's tag.
                    val position = tab?.position ?: return
                    val category = categoryKeys.getOrNull(position)
                    category?.first?.let { actions.selectCategory(uiModel.id, it) }
                    adapter.submitList(category?.let { uiModel.pages[it] })
                    binding.products.tag = position to category?.first
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
                override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            })

            // indexOfFirst gives -1 when the stored id is not among the keys, which falls back to
            // tab 0; for example, keys a and b with stored c give -1, then 0, so category a.
            val index = categoryKeys.indexOfFirst { it.first == actions.getSelectedCategoryId(uiModel.id) }.coerceAtLeast(0)
            val category = categoryKeys.getOrNull(index)
            category?.first?.let { actions.selectCategory(uiModel.id, it) }

            binding.ivExpand.increaseTouchArea(dimen(R.dimen.spacing_S))
            val categories = categoryKeys.map { CategoryItem(uiModel.id, it.first, it.second) }
            initExpandablePanel(uiModel = uiModel, items = categories)

            // Posted so it runs after the tabs are laid out. The page is submitted here as well as
            // in the listener because select() on a tab that is already selected reports a
            // reselect, which this listener ignores.
            itemView.post {
                adapter.submitList(category?.let { uiModel.pages[it] })
                binding.products.tag = index to category?.first
                binding.tabControl.getTabAt(index)?.select()
            }

        }
    }

    private fun expandPanel(binding: ListItemTitleCategoryBinding) {
        with(binding) {
            rvExpandedCategories.visibility = View.VISIBLE
            rvExpandedCategories.startAnimation(panelShowAnimation)

            tvExpandTitle.visibility = View.VISIBLE
            tvExpandTitle.startAnimation(panelTitleShowAnimation)

            ivExpand.animate().rotation(180f).start()

            // Posted so the scroll check reads the panel height after the view has become visible
            // and been measured.
            rvExpandedCategories.post {
                checkAndAdjustScroll(rvExpandedCategories)
            }
        }
    }

    // Scrolls the parent list so that at least 90dp stay visible below the expanded panel.
    private fun checkAndAdjustScroll(panel: RecyclerView) {
        // Example: top 1000, panel 400, title 60 give 1460; with parent height 1500 and 90dp =
        // 270px, it scrolls by 230.
        val panelBottom = itemView.top + panel.run {
            height
        } + binding.tvExpandTitle.run {
            height
        }
        // Outside a RecyclerView there is nothing to scroll, so no adjustment is made.
        val parentRecyclerView = itemView.parent as? RecyclerView ?: return
        val parentBottom = parentRecyclerView.run {
            height
        }
        val visibleSpace = parentBottom - panelBottom
        val minimumRequiredSpace = 90.dp2px
        if (visibleSpace < minimumRequiredSpace) {
            parentRecyclerView.smoothScrollBy(0, minimumRequiredSpace.roundToInt() - visibleSpace)
        }
    }

    private fun initExpandablePanel(
        uiModel: TitlePagersItem,
        items: List<CategoryItem>
    ) {
        // Expanded state is read from actions, so a rebind restores the panel's visibility and the
        // arrow angle directly, without animation.
        val isExpanded = actions.isTitlePagersExpanded(uiModel = uiModel)
        binding.ivExpand.rotation = if (isExpanded) 180f else 0f
        val adapter = ItemListingAdapter(actions = actions, wishlistVm = wishlistVm, promoStyleFlow = promoStyleFlow)
        with(binding.rvExpandedCategories) {
            this.adapter = adapter
            clearDecorations()
            addItemDecoration(GridPaddingItemDecoration(dimen(R.dimen.spacing_S), dimen(R.dimen.spacing_S)))
            visibility = if (isExpanded) View.VISIBLE else View.GONE
        }

        binding.tvExpandTitle.visibility = if (isExpanded) View.VISIBLE else View.GONE

        adapter.submitList(items)

        // Grid items come from the same categoryKeys order as the tabs, so the clicked index
        // selects the matching tab, whose listener loads the page. The grid list is then emptied
        // until the expand button submits the items again.
        binding.rvExpandedCategories.onItemClick { _, index, _ ->
            this.binding.tabControl.getTabAt(index)?.select()
            actions.updateTitlePagers(uiModel = uiModel, isTriggeredByClick = false)
            collapsePanel(binding)
            adapter.submitList(null)
        }

        binding.ivExpand.setContentDesc(BillboardContentDescription.IV_EXPAND.description)

        // Toggles the state in actions first, then reads it back to choose between the expand and
        // collapse animations.
        binding.ivExpand.setOnClickListener {
            actions.updateTitlePagers(uiModel = uiModel, isTriggeredByClick = true)
            val isExpandedNow = actions.isTitlePagersExpanded(uiModel = uiModel)
            adapter.submitList(items)
            if (isExpandedNow) {
                expandPanel(binding)
            } else {
                collapsePanel(binding)
            }
        }
    }

    private fun collapsePanel(binding: ListItemTitleCategoryBinding) {
        with(binding) {
            rvExpandedCategories.startAnimation(panelHideAnimation)
            rvExpandedCategories.visibility = View.GONE
            tvExpandTitle.startAnimation(panelTitleHideAnimation)
            tvExpandTitle.visibility = View.GONE
            ivExpand.animate().rotation(0f).start()
        }
    }
}
