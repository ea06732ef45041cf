/*
 * Renders the sales landing page as one RecyclerView list of banner, category, recommendation
 * title, recommendation and footer rows. Each row type is drawn by a registered view holder
 * provider that claims items through isItemBoundToView. Banner rows fill a banner carousel plus up
 * to four narrow banner slots. Category rows fill a horizontal inner list of image categories.
 * Taps report an analytics event through deepLinkAction and then, except on recommendations,
 * navigate to the tapped entry's deep link. The inner category list's scroll state is kept in an
 * adapter field, so it survives rebinding and can be handed in at construction.
 */
package com.raldeno.categoryslice.adapters

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.recycleview.itemdecoration.LinearPaddingItemDecoration
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.clearDecorations
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.appkit.utils.convertToColorInt
import com.raldeno.appservice.content.BWAsset
import com.raldeno.categoryslice.R
import com.raldeno.categoryslice.automation.SalesLandingContentDescription
import com.raldeno.categoryslice.common.DeepLinkAction
import com.raldeno.categoryslice.databinding.ListItemSalesLandingBannerBinding
import com.raldeno.categoryslice.databinding.ListItemSalesLandingCategoryBinding
import com.raldeno.categoryslice.model.ImageCategory
import com.raldeno.categoryslice.model.SalesLandingBannerWidget
import com.raldeno.categoryslice.model.SalesLandingCategoryWidget
import com.raldeno.categoryslice.model.SalesLandingRecommendationWidget
import com.raldeno.categoryslice.model.SalesLandingUiModel
import com.raldeno.categoryslice.view.BannerCollectionAdapter
import com.raldeno.pandakit.adapters.provider.FooterProvider
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.content.models.getSource
import com.raldeno.pandakit.recommendation.RecommendationProvider
import com.raldeno.pandakit.recommendation.RecommendationTitleProvider
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * categoryLayoutManagerState is mutable and shared by every category row: the scroll listener
 * writes it when scrolling goes idle, and each category bind reads it back. It may start as null.
 */
internal class SalesLandingAdapter(
    private val deepLinkAction: DeepLinkAction,
    private var categoryLayoutManagerState: Parcelable?,
    wishlistSharedVm: WishlistSharedViewModel,
    promoStyleFlow: StateFlow<GradientSpanStyle>
) : BaseListAdapter<SalesLandingUiModel>(SalesLandingDiffCallback) {

    /**
     * Each provider draws only the items its isItemBoundToView accepts. The three shared providers
     * are cast to the list's item type so they can be registered alongside the local ones.
     */
    init {
        registerViewHolderProvider(BannerProvider())
        registerViewHolderProvider(CategoryProvider())
        registerViewHolderProvider(RecommendationTitleProvider() as ViewHolderProvider<SalesLandingUiModel>)
        // The reported index counts recommendation widgets only and is read from currentList at
        // click time. For example, with rows [banner, title, recA, recB], tapping recB reports 1,
        // not 3.
        registerViewHolderProvider(RecommendationProvider(wishlistSharedVm, promoStyleFlow,
            { _, widget ->
                deepLinkAction.analytic_onSaleModuleClicked(
                    widget as SalesLandingRecommendationWidget,
                    currentList.filterIsInstance<SalesLandingRecommendationWidget>()
                        .indexOf(widget)
                )
            }) as ViewHolderProvider<SalesLandingUiModel>)
        registerViewHolderProvider(FooterProvider() as ViewHolderProvider<SalesLandingUiModel>)
    }

    inner class BannerProvider
        : ViewHolderProvider<SalesLandingBannerWidget> {

        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<SalesLandingBannerWidget> {
            val binding = ListItemSalesLandingBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BannerViewHolder(binding)
        }

        override fun isItemBoundToView(item: Any?): Boolean {
            return item is SalesLandingBannerWidget
        }
    }

    inner class BannerViewHolder(
        val binding: ListItemSalesLandingBannerBinding
    ) : BaseViewHolder<SalesLandingBannerWidget>(binding.root) {

        /**
         * The four narrow slots are in fixed layout order, and the slot index doubles as the
         * analytics position. The list is built lazily, once per holder.
         */
        private val narrowViews by lazy {
            listOf(
                binding.layoutNarrowFirst,
                binding.layoutNarrowSecond,
                binding.layoutNarrowThird,
                binding.layoutNarrowFourth
            )
        }

        override fun bindItem(
            view: View,
            item: SalesLandingBannerWidget?,
            position: Int
        ) {
            // A null item leaves the row showing whatever it was last bound to.
            item ?: return
            binding.bannerCollection.run {
                // A new carousel adapter is built on every bind, so the carousel shows only this
                // item's collections. The block passed to addItems then refreshes the current
                // banner and signals the data change.
                this.adapter = BannerCollectionAdapter(true, deepLinkAction).apply {
                    addItems(item.collections) {
                        refreshCurrentBanner()
                        onDataChange()
                    }
                }
            }
            // All slots are hidden before showing this item's narrows, so a recycled holder keeps
            // none of a previous item's extra slots. For example, if the previous item had 4
            // narrows and this one has 2, slots three and four end up hidden.
            narrowViews.map {
                it.root.visibility = View.GONE
            }
            // Narrows past the fourth are skipped, because getOrNull returns null for indexes 4
            // and up.
            item.narrows.forEachIndexed { index, narrowBanner ->
                narrowViews.getOrNull(index)?.let { narrowViews ->
                    narrowViews.root.visibility = View.VISIBLE
                    narrowViews.ivImage.load(narrowBanner.media?.getSource(BWAsset.Size.MD))
                    narrowViews.tvTitle.run {
                        text = narrowBanner.title
                        setTextColor(convertToColorInt(narrowBanner.titleColor))
                    }
                    narrowViews.tvSubtitle.run {
                        text = narrowBanner.subTitle
                        setTextColor(convertToColorInt(narrowBanner.subTitleColor))
                    }
                    // A null deepLink becomes an empty string before toUri. The analytics call
                    // always runs before navigation.
                    narrowViews.root.setOnClickListener {
                        deepLinkAction.analytic_onSaleModuleClicked(item, index)
                        deepLinkAction.deepLinkNavigate(
                            narrowBanner.deepLink.orEmpty().toUri(), narrowBanner.title, true
                        )
                    }
                    setupContentDescription(
                        narrowViews.ivImage to SalesLandingContentDescription.IV_SALES_BANNER_NARROW_IMAGE,
                        narrowViews.tvTitle to SalesLandingContentDescription.TV_SALES_BANNER_NARROW_TITLE,
                        narrowViews.tvSubtitle to SalesLandingContentDescription.TV_SALES_BANNER_NARROW_SUBTITLE
                    )
                }
            }
        }
    }

    inner class CategoryProvider
        : ViewHolderProvider<SalesLandingCategoryWidget> {

        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<SalesLandingCategoryWidget> {
            val binding = ListItemSalesLandingCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CategoryViewHolder(binding)
        }

        override fun isItemBoundToView(item: Any?): Boolean {
            return item is SalesLandingCategoryWidget
        }
    }

    inner class CategoryViewHolder(
        val binding: ListItemSalesLandingCategoryBinding
    ) : BaseViewHolder<SalesLandingCategoryWidget>(binding.root) {

        override fun bindItem(view: View, item: SalesLandingCategoryWidget?, position: Int) {
            // The row is not updated when the item or its categoriesComponent is null.
            item ?: return
            val categories = item.categoriesComponent ?: return
            binding.run {
                tvTitle.text = categories.title
                tvTitle.setOnClickListener {
                    // A title tap reports position 0 with the extra true flag, while a cell tap
                    // reports its cell position without that flag.
                    deepLinkAction.analytic_onSaleModuleClicked(item, 0, true)
                    deepLinkAction.deepLinkNavigate(categories.deepLink.orEmpty().toUri(), categories.title, true)
                }
                setupContentDescription(tvTitle to SalesLandingContentDescription.TV_SALES_CATEGORY_HEADER_TITLE)
                categories.cells?.let { categoryList ->
                    rvCategory.run {
                        // Decorations are cleared first, so repeated binds do not stack padding on
                        // the inner list.
                        clearDecorations()
                        addItemDecoration(LinearPaddingItemDecoration(dimen(R.dimen.spacing_XS_PLUS)))
                        // Remember the horizontal scroll position once scrolling settles
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    // The state comes from this inner list's layout manager. It is
                                    // stored in the adapter-wide field, so another category row's
                                    // bind restores it too.
                                    categoryLayoutManagerState = layoutManager?.onSaveInstanceState()
                                }
                            }
                        })
                        // The saved state is restored before the new list is submitted. Any
                        // exception is only logged at debug level, and the bind carries on.
                        try {
                            layoutManager?.onRestoreInstanceState(categoryLayoutManagerState)
                        } catch (e: Exception) {
                            Logger.debug("Category restore failed", e)
                        }
                        // The existing inner adapter is reused, and each bind submits its own
                        // list to it.
                        this.adapter = adapter ?: ImageCategoryAdapter()
                        // Every cell is converted with the flag set to true. The resulting list
                        // serves both submission and click lookup.
                        val imageCategoryModels = categoryList.map {
                            with(ImageCategory) { it.convert(true) }
                        }
                        (adapter as? ImageCategoryAdapter)?.run {
                            // Every bind submits its models, so the cells shown are the ones the
                            // clicks below look up.
                            submitList(imageCategoryModels)
                        }
                        // The clicked position is looked up in this bind's models, and positions
                        // outside that list are ignored.
                        onItemClick { _, position, _ ->
                            imageCategoryModels.getOrNull(position)?.let { model ->
                                deepLinkAction.analytic_onSaleModuleClicked(item, position)
                                deepLinkAction.deepLinkNavigate(model.deepLink, model.title, true)
                            }
                        }
                        // The content description is set on the inner list as a whole, not on each
                        // cell.
                        setContentDesc(SalesLandingContentDescription.GV_SALES_CATEGORY.value)
                    }
                }
            }
        }
    }
}
