/*
 * Turns a list of ItemListingUIModel entries into RecyclerView rows and picks each row's holder by
 * the model's resId. getItemViewType hands that resId to RecyclerView, which passes it back to
 * onCreateViewHolder to build the matching holder and binding. onBindViewHolder then gives the
 * item at that position to the holder's bindView. Every holder gets the adapter's sectionIndex and
 * actions, and the product card and title holders also get the wishlist view model and the promo
 * style flow.
 */
package com.raldeno.campaign.billboard.common.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import com.raldeno.campaign.billboard.common.uimodel.bannerCollectionResId
import com.raldeno.campaign.billboard.common.uimodel.brandItemResId
import com.raldeno.campaign.billboard.common.uimodel.buttonItemResId
import com.raldeno.campaign.billboard.common.uimodel.categoryItemResId
import com.raldeno.campaign.billboard.common.uimodel.findOutMoreResId
import com.raldeno.campaign.billboard.common.uimodel.placeholderItemResId
import com.raldeno.campaign.billboard.common.uimodel.productCardResId
import com.raldeno.campaign.billboard.common.uimodel.productItemResId
import com.raldeno.campaign.billboard.common.uimodel.titleRvFullResId
import com.raldeno.campaign.billboard.common.uimodel.titleRvResId
import com.raldeno.campaign.billboard.common.uimodel.titleVpResId
import com.raldeno.campaign.databinding.ListItemBrandItemBinding
import com.raldeno.campaign.databinding.ListItemButtonItemBinding
import com.raldeno.campaign.databinding.ListItemCategoryItemBinding
import com.raldeno.campaign.databinding.ListItemCategoryPlaceholderBinding
import com.raldeno.campaign.databinding.ListItemEmptyPlaceholderBinding
import com.raldeno.campaign.databinding.ListItemFindOutMoreImageBinding
import com.raldeno.campaign.databinding.ListItemHeroBannerCollectionBinding
import com.raldeno.campaign.databinding.ListItemProductItemBinding
import com.raldeno.campaign.databinding.ListItemTitleCategoryBinding
import com.raldeno.campaign.databinding.ListItemTitleRvBinding
import com.raldeno.campaign.databinding.ListItemTitleRvFullBinding
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * sectionIndex defaults to null and is passed unchanged to every holder, which puts it into the
 * module clicks it reports. ListAdapter owns the list: supply it through submitList, and
 * ItemListingDiffCallback decides which rows change.
 */
internal class ItemListingAdapter(
    val sectionIndex: Int? = null,
    val actions: ItemListingActions,
    val wishlistVm: WishlistSharedViewModel,
    val promoStyleFlow: StateFlow<GradientSpanStyle>,
) : ListAdapter<ItemListingUIModel, ItemListingViewHolder<ItemListingUIModel>>(ItemListingDiffCallback) {

    override fun onBindViewHolder(
        holder: ItemListingViewHolder<ItemListingUIModel>,
        position: Int,
    ) {
        // No type check happens here: this relies on the holder having been created for this
        // item's resId, so that the model reaches a bindView expecting its subtype.
        holder.bindView(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ItemListingViewHolder<ItemListingUIModel> {
        // Each XML binding is inflated with attachToParent false because RecyclerView adds the row
        // view itself; passing parent still lets the layout's root params resolve.
        val inflater = LayoutInflater.from(parent.context)
        // Any resId not matched below gets an EmptyViewHolder. The result is cast to a holder of
        // the base model type so that onBindViewHolder can pass any item. This holds only while
        // each resId maps to the holder for the model subtype that carries that resId; a mismatch
        // fails at runtime when bindView receives the wrong model.
        return when (viewType) {
            productItemResId -> ProductItemViewHolder(
                sectionIndex,
                ListItemProductItemBinding.inflate(inflater, parent, false),
                actions,
            )
            brandItemResId -> BrandItemViewHolder(
                sectionIndex,
                ListItemBrandItemBinding.inflate(inflater, parent, false),
                actions
            )
            buttonItemResId -> ButtonViewHolder(
                sectionIndex,
                ListItemButtonItemBinding.inflate(inflater, parent, false),
                actions
            )
            findOutMoreResId -> FindOutMoreViewHolder(
                sectionIndex,
                ListItemFindOutMoreImageBinding.inflate(inflater, parent, false),
                actions
            )
            // The product card is a ComposeView built in code rather than inflated, so it is given
            // explicit params: full parent width and the height of its content.
            productCardResId -> GridProductCardViewHolder(
                sectionIndex,
                ComposeView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                },
                actions,
                wishlistVm,
                promoStyleFlow
            )
            categoryItemResId -> CategoryItemViewHolder(
                sectionIndex,
                ListItemCategoryItemBinding.inflate(inflater, parent, false),
                actions
            )
            // Both title list view types share TitleListViewHolder and differ only in the inflated
            // layout, whose root view is passed instead of a binding.
            titleRvResId -> TitleListViewHolder(sectionIndex,
                ListItemTitleRvBinding.inflate(inflater, parent, false).root,
                actions,
                wishlistVm,
                promoStyleFlow
            )
            titleRvFullResId -> TitleListViewHolder(sectionIndex,
                ListItemTitleRvFullBinding.inflate(inflater, parent, false).root,
                actions,
                wishlistVm,
                promoStyleFlow
            )
            titleVpResId -> TitleCategoryViewHolder(sectionIndex,
                ListItemTitleCategoryBinding.inflate(inflater, parent, false),
                actions,
                wishlistVm,
                promoStyleFlow
            )
            bannerCollectionResId -> HeroBannerCollectionViewHolder(
                sectionIndex,
                ListItemHeroBannerCollectionBinding.inflate(inflater, parent, false),
                actions
            )
            placeholderItemResId -> PlaceHolderViewHolder(
                sectionIndex,
                ListItemCategoryPlaceholderBinding.inflate(inflater, parent, false),
                actions
            )
            else -> EmptyViewHolder(
                sectionIndex,
                ListItemEmptyPlaceholderBinding.inflate(inflater, parent, false),
                actions)
        } as ItemListingViewHolder<ItemListingUIModel>
    }

    /**
     * The view type is the model's resId itself: an item whose resId equals productItemResId is
     * built by the ProductItemViewHolder branch. RecyclerView also pools recycled holders by this
     * value.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).resId
}
