/*
 * Drives the category page list. Each item's resId serves as its view type, onCreateViewHolder
 * turns that layout id into the matching view holder, and onBindViewHolder hands the item plus the
 * shared actions to the holder's bind. Submitted lists are diffed through ContentDiffCallback. A
 * model whose resId names none of the layouts handled here gets a FallbackVH, whose bind does
 * nothing.
 */
package com.raldeno.categoryslice.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.appkit.logger.Logger
import com.raldeno.categoryslice.R
import com.raldeno.categoryslice.common.CategoryPageActions
import com.raldeno.categoryslice.databinding.ListItemBannerBinding
import com.raldeno.categoryslice.databinding.ListItemBannerCollectionBinding
import com.raldeno.categoryslice.databinding.ListItemBrandBinding
import com.raldeno.categoryslice.databinding.ListItemCategoryCollectionBinding
import com.raldeno.categoryslice.databinding.ListItemShopRecommendationBinding
import com.raldeno.categoryslice.model.CategoryUIModel

internal class CategoryContentAdapter(
    private val actions: CategoryPageActions,
) : ListAdapter<CategoryUIModel, CategoryViewHolder>(ContentDiffCallback) {

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(getItem(position), actions)
    }

    /**
     * Each holder casts the model itself and ignores a mismatched type. A model's resId must
     * therefore name the layout whose holder expects that model class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.list_item_shop_recommendation -> {
                val binding = ListItemShopRecommendationBinding.inflate(inflater, parent, false)
                ShopRecommendationVH(binding)
            }
            R.layout.list_item_brand -> {
                val binding = ListItemBrandBinding.inflate(inflater, parent, false)
                BrandVH(binding)
            }
            R.layout.list_item_banner -> {
                val binding = ListItemBannerBinding.inflate(inflater, parent, false)
                BannerVH(binding)
            }
            R.layout.list_item_banner_collection -> {
                val binding = ListItemBannerCollectionBinding.inflate(inflater, parent, false)
                BannerCollectionVH(binding)
            }
            R.layout.list_item_category_collection -> {
                val binding = ListItemCategoryCollectionBinding.inflate(inflater, parent, false)
                CategoryCollectionVH(binding)
            }
            else -> {
                // Unknown view types are only logged at debug level, and a bare View with no
                // content stands in for the item.
                Logger.debug("Unsupported view type, $viewType")
                FallbackVH(View(parent.context))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).resId
    }
}
